/*
 * Bridges Java code to a native speech recognition library that is loaded when the class is
 * initialized. initialize loads the decoder models through loadModel, then sets up, rebuilds or
 * releases the native date and number transducer. callRecognize later decodes a recorded file and
 * runs the transducer on the result when it is loaded. Load state lives in static fields, so every
 * instance shares one native engine, and the parameters of the last initialize call decide whether
 * the next call must reload anything. Native results come back as byte arrays that are decoded as
 * Windows-1250 text.
 */
package pl.cymevex.base.modules.recognizer.local;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import pl.cymevex.commons.misc.FileHelper;
import pl.cymevex.core.recognizer.local.EngineInitializationParameters;
import pl.cymevex.core.recognizer.local.EngineInitializationResult;
import pl.cymevex.core.recognizer.local.IRecognitionEngineNativeInterface;
import pl.cymevex.core.recognizer.local.TransducerParameters;

/**
 * Implementacja IRecognitionEngineNativeInterface, korzystająca z natywnej implementacji engine'a (wersja dla androida).
 */
public final class RecognitionEngineNativeInterface implements IRecognitionEngineNativeInterface {
    /**
     * Each model type has a fixed base option set and a variable set; only the variable set is
     * replaced when an initParams.txt file exists in the acoustic model folder.
     */
    private static final String BASE_INIT_PARAMS_TRIPHONE = " -input file -fallback1pass -smpFreq 44100 -fsize 1103 -fshift 441 -quiet -b2 130 -sb 200.0 -s 3000 -m 5000 -lookuprange 10 ";
    private static final String BASE_INIT_PARAMS_UNIPHONE_1D_LM = " -input file -1pass -smpFreq 44100 -fsize 1103 -fshift 441 -quiet ";
    private static final String BASE_INIT_PARAMS_UNIPHONE_2D_LM = " -input file -fallback1pass -smpFreq 44100 -fsize 1103 -fshift 441 -quiet ";
    private static final String VARIABLE_INIT_PARAMS_TRIPHONE = " -spmodel sil -iwsp -cvn -lmp 20 5 -lmp2 20 2 ";
    private static final String VARIABLE_INIT_PARAMS_UNIPHONE_1D_LM = " -cvn -lmp 10 8 ";
    private static final String VARIABLE_INIT_PARAMS_UNIPHONE_2D_LM = " -cvn -lmp 10 8 -lmp2 15 -15 ";

    private static final String LOG_TAG = RecognitionEngineNativeInterface.class.getSimpleName();

    /**
     * Obiekt zawierający parametry do konfiguracji modeli, które zostały użyte podczas ostatniego ładowania (jesli podczas ostatniej incjalizacji modele nie zostały zmienione, nie trzeba na nowo uruchamiać engine'a).
     */
    private static EngineInitializationParameters lastEngineParameters;

    /**
     * Czy zakończono ładowanie recognition engine.
     */
    public static boolean isEngineLoaded = false;

    /**
     * Czy podczas wczesniejszej ininicjalizacji, zostało uruchomione ładowanie recognition engine.
     */
    public static boolean isLoading = false;

    /**
     * Czy podczas wczesniejszej ininicjalizacji, zostało uruchomione ładowanie konwertera liczb i dat.
     */
    public static boolean isDateAndNumberConverterLoaded = false;

    /**
     * Ścieżka a modelu akustycznego ostatnio załadowanego do engine'a.
     */
    public static String loadedAcousticModel = "";
    /**
     * Ścieżka do modelu językowego ostatnio załadowanego do engine'a.
     */
    public static String loadedLanguageModel = "";

    /**
     * Wartość parametru -b (akuratność rozpoznawania, szybkość rozpoznawania) aktualnie ładowanego do engine'a.
     */
    public static String loadedRecognitionAccuracy = "";

    // add a static block for loading the JNI libraries
    static {
        // Runs once, when the class is first initialized; if the library is missing, class
        // initialization fails and none of the native methods below can be called.
        System.loadLibrary("mainjulius");
    }

    /**
     * @param engineInitializationParameters Obiekt z wymaganymi informacjami do wykonania logowania i pozyskania informacji z licencji.
     */
    public EngineInitializationResult initialize(AndroidEngineInitializationParameters engineInitializationParameters) {
        // The decoder is initialized first, then the converter. initializeDateAndNumberConverter
        // compares against lastEngineParameters, so the assignment must come after both calls, or
        // the converter would always see unchanged parameters.
        EngineInitializationResult engineInitializationResult = initializeDecoder(engineInitializationParameters);

        initializeDateAndNumberConverter(engineInitializationParameters);

        // Stored whatever the load result was; a later call with equal parameters still reloads
        // unless isEngineLoaded is true.
        lastEngineParameters = engineInitializationParameters;

        return engineInitializationResult;
    }

    /**
     * Returns NOT_NEEDED without any native call when loading can be skipped; otherwise it returns
     * the mapped result of loadModel.
     */
    private EngineInitializationResult initializeDecoder(AndroidEngineInitializationParameters engineInitializationParameters) {
        EngineInitializationResult loadingResult;
        // On the first call lastEngineParameters is null, so the models are loaded. After that,
        // loading is skipped only when the parameters are equal and isEngineLoaded is true; once
        // equality is required, the last clause reduces to that flag.
        if (lastEngineParameters != null && engineInitializationParameters.equals(lastEngineParameters) && (!engineInitializationParameters.equals(lastEngineParameters) || isEngineLoaded != false)) {
            loadingResult = EngineInitializationResult.NOT_NEEDED;
        }
        else {

            Log.i(LOG_TAG, "Loading recognition engine - start");
            // loadModel gets the Android context, the license path, the folder paths computed by
            // the parameters object and the accuracy, and reports its outcome as an integer code.
            int loadingResultCode = loadModel(engineInitializationParameters.getContext(), engineInitializationParameters.getLicenceFilePath(), engineInitializationParameters.calculateLanguageModelFolderPath(), engineInitializationParameters.calculateAcousticModelFolderPath(), engineInitializationParameters.getAccuracy());
            Log.i(LOG_TAG, "Loading recognition engine - end. Loading result: " + String.valueOf(loadingResultCode));
            loadingResult = EngineInitializationResult.fromCode(loadingResultCode);
            Log.i(LOG_TAG, "Loading result enum: " + loadingResult.toString());
            // The loaded* fields change only on OK, so after a failed load they still name the
            // models of the last successful load.
            if(loadingResult == EngineInitializationResult.OK) {
                loadedAcousticModel = engineInitializationParameters.getAcousticModel();
                loadedLanguageModel = engineInitializationParameters.getLanguageModel();
                loadedRecognitionAccuracy = String.valueOf(engineInitializationParameters.getAccuracy());
            }
        }
        return loadingResult;
    }

    /**
     * Keeps the native transducer in step with the transducer parameters by loading, rebuilding or
     * releasing it, and records the state in isDateAndNumberConverterLoaded.
     */
    private void initializeDateAndNumberConverter(AndroidEngineInitializationParameters engineInitializationParameters) {

        TransducerParameters newTransducerParameters = engineInitializationParameters.getTransducerParameters();

        // With no previous call, the new parameters are compared with themselves, so
        // areNewParameters is false and nothing is released on first use.
        TransducerParameters lastTransducerParameters = lastEngineParameters == null ? newTransducerParameters : lastEngineParameters.getTransducerParameters();

        boolean areNewParameters = !newTransducerParameters.equals(lastTransducerParameters);

        if (newTransducerParameters.isConversionEnabled()) {

            // A changed configuration releases the loaded transducer first, so the block below
            // rebuilds it with the new settings. Unchanged parameters with a loaded converter skip
            // all native calls.
            if (areNewParameters && isDateAndNumberConverterLoaded) {
                releaseTransducer();
                isDateAndNumberConverterLoaded = false;
            }


            if (!isDateAndNumberConverterLoaded) {
                // The root path is joined directly with the file name, so it is expected to end
                // with a separator. A missing root grammar.wzr throws even when the language model
                // folder has its own copy.
                String grammarWzrFilePath = engineInitializationParameters.getLanguageModelsRootFolderPath() + "grammar.wzr";
                if (!new File(grammarWzrFilePath).exists()) {
                    throw new RuntimeException("Date and number converter is activated but regex file is missing: " + grammarWzrFilePath);
                }

                // A grammar.wzr inside the folder of the current language model takes precedence;
                // otherwise the root folder is passed to the transducer.
                String grammarWzrContainingFolderPath = engineInitializationParameters.getLanguageModelsRootFolderPath() + "/" + engineInitializationParameters.getLanguageModel();

                if (!new File(grammarWzrContainingFolderPath + "/grammar.wzr").exists()) {
                    grammarWzrContainingFolderPath = engineInitializationParameters.getLanguageModelsRootFolderPath();
                }

                // The pattern, date, number and variant settings run after initializeTransducer,
                // so they apply to the transducer just created. The loaded flag is set only after
                // all of them return.
                this.initializeTransducer(FileHelper.removePathSeparatorAtTheEndIfNecessary(grammarWzrContainingFolderPath), newTransducerParameters.getLanguage().getCode());

                enableTransDucerPattern(newTransducerParameters);
                this.setDateFormat(newTransducerParameters.getDatesFormat());
                this.setNumberFormat(newTransducerParameters);
                this.setNumberConversionVariants(newTransducerParameters);

                isDateAndNumberConverterLoaded = true;
            }
        }
        else {
            // Turning conversion off frees a loaded native transducer, which also makes
            // callRecognize stop converting.
            if (isDateAndNumberConverterLoaded) {
                releaseTransducer();
                isDateAndNumberConverterLoaded = false;
            }
        }
    }

    /**
     * At most one pattern is disabled and nothing is enabled. With dates off, only DATA is
     * disabled and the numbers flag is not checked; LICZBA is disabled only when dates are on and
     * numbers are off.
     */
    private void enableTransDucerPattern(TransducerParameters newTransducerParameters) {
        if (!newTransducerParameters.isConvertTextualDates()) {
            this.disablePattern("DATA");
        }
        else if (!newTransducerParameters.isConvertTextualNumbers()) {
            this.disablePattern("LICZBA");
        }
    }

    private void setNumberFormat(TransducerParameters newTransducerParameters) {
        byte decimalSign = newTransducerParameters.getDecimalSign();
        byte blockSign = newTransducerParameters.getBlockSign();
        byte integerLength = newTransducerParameters.getIntegerLength();
        byte fractionLength = newTransducerParameters.getFractionLength();
        // The four byte values go unchanged to the native overload of the same name; this method
        // only unpacks them.
        this.setNumberFormat(decimalSign, blockSign, integerLength, fractionLength);
    }

    private void setNumberConversionVariants(TransducerParameters newTransducerParameters) {
        boolean isCardinalsDeclension = newTransducerParameters.isCardinalsDeclension();
        boolean isOrdinalsDeclension = newTransducerParameters.isOrdinalsDeclension();
        // The inclusive minimum is lowered by one to match the native convertGreaterThan
        // parameter: a minimal number of 10 is passed as 9.
        int minimalNumberForConversion = newTransducerParameters.getMinimalNumber() - 1;
        boolean isSufixionSupported = newTransducerParameters.isEnableSuffix();
        this.setNumberConversionVariants(isCardinalsDeclension, isOrdinalsDeclension, minimalNumberForConversion, isSufixionSupported);
    }

    /**
     * Buduje komendę inicjalizującą, wymaganą przez recognizer local.
     *
     * @param engineInitializationParameters zbiór parametrów uruchomienia recognition engine
     * @return komenda inicjalizująca recognizer
     */
    private String buildDecoderInializationCommand(AndroidEngineInitializationParameters engineInitializationParameters) {
        // Model file names are appended directly to the folder paths, so both computed paths are
        // expected to end with a separator.
        String acousticModelDir = engineInitializationParameters.calculateAcousticModelFolderPath();

        StringBuilder initializationCommand = new StringBuilder();
        /*
            Plik inicjalizacyjny użytkownika może zawierać własne parametry,
            które zastępują domyślne parametry zmienne.
        */
        boolean isExternalInitializationParamsFileProvided = this.isInitParamsFileProvided(acousticModelDir);

        // A model counts as uniphone when hmmdefs3_utf.bin is absent; it then gets the single-pass
        // base options and hmmdefs.bin. A triphone model gets hmmdefs3_utf.bin plus the
        // tiedlist_utf list.
        if (this.isUniphoneAcousticModel(acousticModelDir)) { //uniphone
            initializationCommand.append(BASE_INIT_PARAMS_UNIPHONE_1D_LM);
            if(isExternalInitializationParamsFileProvided) {
                // The file content replaces the variable options entirely rather than being added
                // to them.
                String initializationCommandsFromFile = this.getInitParamsFileContent(acousticModelDir);
                initializationCommand.append(initializationCommandsFromFile);
            }
            else {
                initializationCommand.append(VARIABLE_INIT_PARAMS_UNIPHONE_1D_LM);
            }
            initializationCommand.append(" -h " + acousticModelDir + "hmmdefs.bin");
        } else { //triphone
            initializationCommand.append(BASE_INIT_PARAMS_TRIPHONE);
            if(isExternalInitializationParamsFileProvided) {
                String initializationCommandsFromFile = this.getInitParamsFileContent(acousticModelDir);
                initializationCommand.append(initializationCommandsFromFile);
            }
            else {
                initializationCommand.append(VARIABLE_INIT_PARAMS_TRIPHONE);
            }

            initializationCommand.append(" -h " + acousticModelDir + "hmmdefs3_utf.bin -hlist " + acousticModelDir + "tiedlist_utf");
        }

        // Accuracy is added as -b only when no "-b " text is present yet, which lets an init file
        // override it. The triphone base option -b2 does not match because no space follows the b.
        // An accuracy of 150, for example, appends " -b 150 ".
        if(!initializationCommand.toString().contains("-b ")) {
            initializationCommand.append(String.format(" -b %d ", engineInitializationParameters.getAccuracy()));
        }
        else {
            Log.w(LOG_TAG, "Recognition engine accuracy parameter (-b) was overriden from init file");
        }

        String languageModelDir = engineInitializationParameters.calculateLanguageModelFolderPath();

        // The language model files are named bigram.bin and dict_j.txt for both model types.
        initializationCommand.append(" -d " + languageModelDir + "bigram.bin -v " + languageModelDir + "dict_j.txt");

        Log.i(LOG_TAG, String.format("Engine loading params: [%s]", initializationCommand.toString()));

        // The log above shows the command before this step. Here each pair of adjacent spaces left
        // by the padded constants becomes a single space.
        return initializationCommand.toString().replace("  ", " ");
    }

    private boolean isUniphoneAcousticModel(String acousticModelDir) {
        return !new File(acousticModelDir + "hmmdefs3_utf.bin").exists();
    }

    private boolean isInitParamsFileProvided(String acousticModelDir) {
        return new File(acousticModelDir + "initParams.txt").exists();
    }

    /**
     * Lines are concatenated with no separator, so options split over several lines need their own
     * spacing. On an IOException the method returns a fixed message, which the caller appends to
     * the command like any other options.
     */
    private String getInitParamsFileContent(String acousticModelDir) {
        String returnStatement;
        try {

            File initFile = new File(acousticModelDir + "initParams.txt");

            BufferedReader br = new BufferedReader(new FileReader(initFile));


            String line = br.readLine();
            StringBuilder strb = new StringBuilder();
            while (line != null) {
                strb.append(line);
                line = br.readLine();
            }

            br.close();
            returnStatement = strb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            returnStatement = "acoustic model parameters not read correctly from file";
        }

        return returnStatement;
    }

    /**
     * Wykonuje wywołanie metody natywnej recognize, zwraca rozpoznany tekst jako String.
     *
     * @param recordedFileTempFilePath ścieżka do tymczasowego pliku, w którymzostało zapisane aktualne nagranie użytkownika do rozpoznania przez recognition engine.
     * @return String zawierający rozpoznany tekst
     */
    @Override
    public String callRecognize(String recordedFileTempFilePath) {
        byte[] bytetable;
        String result;
        try {
            // recognize returns the recognized text as raw bytes; every decoding in this method
            // reads them as Windows-1250.
            bytetable = recognize(recordedFileTempFilePath);
            if (bytetable != null) {
                result = new String(bytetable, "Windows-1250");

                // A result of exactly "???\n" triggers one more recognition of the same file. The
                // second result is kept unless it is null; then the first one stays.
                if (result.equals("???\n")) {
                    byte[] retriedBytetable = this.recognize(recordedFileTempFilePath);
                    if (retriedBytetable != null) {
                        bytetable = retriedBytetable;
                        result = new String(bytetable, "Windows-1250");
                    }
                }

                // Conversion runs on the bytes of the kept result, which is the retried one when
                // the retry returned data, and its output replaces the text. Whether it runs
                // depends only on the static flag set during initialize.
                if(isDateAndNumberConverterLoaded) {
                    bytetable = this.convert(bytetable);

                    result = new String(bytetable, "Windows-1250");
                }
            } else {
                // A null byte array is reported as a fixed Polish text rather than null, so
                // callers always receive a string.
                result = "tablica nulowa";
            }

        } catch (UnsupportedEncodingException e) {
            // If the charset is unsupported, the method returns a fixed message instead of
            // throwing.
            Log.e(LOG_TAG, "Nieudana konwersja na UTF-8: " + e.getMessage());
            result = "Nieudana konwersja na UTF-8";
        }

        return result;
    }

    public native void checkVersion(String licenceFilePath, String version);

    public native byte[] convert(byte[] recognizedText);

    public native void disablePattern(String patternName);

    public native void enablePattern(String patternName);

    public native void initializeTransducer(String grammarFolderPath, int languageCode);

    public native boolean isLoadedAndNotCorrupted();

    /**
     * The returned integer is mapped by EngineInitializationResult.fromCode in initializeDecoder.
     */
    public native int loadModel(Object context, String licenceFilePath, String languageModelFolderPath, String acousticModelFolderPath, int accuracy);

    public native byte[] recognize(String filePath);

    public native void releaseTransducer();

    public native void setDateFormat(String datesFormat);

    /**
     * convertGreaterThan receives TransducerParameters.getMinimalNumber() minus one from the
     * private wrapper of the same name.
     */
    public native void setNumberConversionVariants(boolean cardinalsDeclension, boolean ordinalsDeclension, int convertGreaterThan, boolean enableSuffix);

    public native void setNumberFormat(byte decimalSign, byte blockSign, byte integerLength, byte fractionLength);
}
