/*
 * Supplies the local speech recognizer with its fixed configuration: local recognition mode, the
 * language and acoustic model directories and names, the licence file, the audio records
 * directory, an accuracy value and number-transducer settings. Every path is built under the app's
 * external files directory, and one eagerly created instance serves all callers.
 */
package pl.cymevex.ma.business.recognizer;

import android.content.Context;

import pl.cymevex.core.recognizer.local.ILocalRecognizerParametersProvider;
import pl.cymevex.core.recognizer.local.TransducerParameters;
import pl.cymevex.core.types.RecognitionModeEnum;
import pl.cymevex.ma.shared.MedAssistantApplication;

public class RecognizerParametersProvider implements ILocalRecognizerParametersProvider {
    private final Context context;

    /**
     * Created when the class is loaded, so the application context returned by getContext must
     * already be available the first time this class is touched.
     */
    private static RecognizerParametersProvider instance = new RecognizerParametersProvider();
    public static RecognizerParametersProvider getInstance() { return instance; }
    private RecognizerParametersProvider()  {
        context = MedAssistantApplication.getContext();
    }

    @Override
    public RecognitionModeEnum getRecognitionMode() {
        return RecognitionModeEnum.LOCAL;
    }

    @Override
    public String getLanguageModelsDirectoryPath() {
        return context.getExternalFilesDir(null)+ "/Classes/";
    }

    @Override
    public String getLanguageModelValue() {
        return "Med";
    }

    @Override
    public String getAcousticModelsDirectoryPath() {
        return context.getExternalFilesDir(null).getAbsolutePath() + "/Speakers/";
    }

    @Override
    public String getAcousticModelValue() {
        return "Med";
    }

    @Override
    public String getLicenceFilePath() {
        String directoryPath = context.getExternalFilesDir(null).getAbsolutePath() + "/licence.lic";
        return directoryPath;
    }

    @Override
    public int getRecognitionAccuracy() {
        return 1400;
    }

    @Override
    public String getRecordsDirectoryPath() {
        return context.getExternalFilesDir(null).getAbsolutePath() + "/TempAudio/";
    }

    @Override
    public TransducerParameters getTransducerParameters() {
        // The settings leave textual dates and numbers unconverted, use a comma as the decimal
        // sign, set integer and fraction lengths of 3 and 2, decline ordinals but not cardinals,
        // and turn suffixes off. A new object is built on each call.
        TransducerParameters transducerParameters = new TransducerParameters();
        transducerParameters.setConvertTextualDates(false);
        transducerParameters.setConvertTextualNumbers(false);
        transducerParameters.setDecimalSign((byte)',');
        transducerParameters.setBlockSign((byte)0);
        transducerParameters.setIntegerLength((byte)3);
        transducerParameters.setFractionLength((byte)2);
        transducerParameters.setOrdinalsDeclension(true);
        transducerParameters.setCardinalsDeclension(false);
        transducerParameters.setMinimalNumber(0);
        transducerParameters.setEnableSuffix(false);
        return transducerParameters;
    }


}
