/*
 * Lets the user search medicines or active substances either by typing into an autocomplete box or
 * by speaking. Picking a typed suggestion opens the list screen directly. A spoken search starts
 * the local recognizer with noise estimation first. Recognizer events arrive through the event bus
 * and are queued onto the UI thread, where they update the record button, the status text and the
 * progress dialog. When recognition finishes, the recognized text is matched phonetically against
 * the current target's names and the list screen opens with the matches. searchTarget and
 * recognizedText are shared between the click handlers and the event handlers.
 */
package pl.cymevex.ma.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;

import pl.cymevex.base.activities.BaseEventBusAwareActivity;
import pl.cymevex.base.audio.AudioSettings;
import pl.cymevex.base.core.recognizer.AndroidAudioStreamProvider;
import pl.cymevex.base.core.recognizer.AudioProcessorContainer;
import pl.cymevex.base.modules.recognizer.local.EngineInitializer;
import pl.cymevex.base.modules.recognizer.local.RecognitionEngineNativeInterface;
import pl.cymevex.base.modules.recognizer.local.messenger.DefaultEngineInitializationMessenger;
import pl.cymevex.base.ui.MagicToast;
import pl.cymevex.base.ui.ProgressDialogHelper;
import pl.cymevex.base.ui.TransparentProgressDialogHelper;
import pl.cymevex.core.audio.VolumeHelper;
import pl.cymevex.core.bus.EventBusProvider;
import pl.cymevex.core.recognizer.LocalRecognizer;
import pl.cymevex.core.recognizer.common.AudioProcessorState;
import pl.cymevex.core.recognizer.events.AudioStreamNotAvailableEvent;
import pl.cymevex.core.recognizer.events.NoiseEstimationFinishedEvent;
import pl.cymevex.core.recognizer.events.PhraseCapturedEvent;
import pl.cymevex.core.recognizer.events.RecognitionFinishedEvent;
import pl.cymevex.core.recognizer.events.RecognitionTimeoutEvent;
import pl.cymevex.core.recognizer.events.RecognizedTextReceivedEvent;
import pl.cymevex.core.recognizer.events.SilenceTimeoutEvent;
import pl.cymevex.core.recognizer.events.VolumeNotificationEvent;
import pl.cymevex.core.recognizer.noiseestimation.NoiseLevelEstimationParameters;
import pl.cymevex.core.wordcomparator.WordSimilarityProcessor;
import pl.cymevex.core.wordcomparator.WordWithPhonematicTranslation;
import pl.cymevex.ma.R;
import pl.cymevex.ma.activities.medicine.MedicineListActivity;
import pl.cymevex.ma.activities.medicine.MedicineListIntentWrapper;
import pl.cymevex.ma.business.recognizer.RecognizerParametersProvider;
import pl.cymevex.ma.business.recognizer.WordTranslationsLoader;
import pl.cymevex.ma.dao.ActiveSubstanceDao;
import pl.cymevex.ma.dao.MedicineDao;
import pl.cymevex.ma.shared.MedAssistantApplication;

public class SearchActivity extends BaseEventBusAwareActivity {

	public static final int SEARCH_ACTIVITY_CODE = 1002;

	/**
	 * Number of names requested when the spoken word is found only in the other target's set. The
	 * direct-match path asks for the word plus 2 others, which also gives 3.
	 */
	public static final int SIMILAR_WORDS_COUNT = 3;

	protected static final String LOG_TAG = MainActivity.class.getSimpleName();

	private ImageButton btnRecord;
	private ImageButton btnSwitch;
	private AutoCompleteTextView txtboxSearch;
	private TextView txtRecordStatus;
	/**
	 * Starts as MEDICINE to match the adapter that configureSearchBox installs first; btnSwitch
	 * toggles it.
	 */
	private SearchTarget searchTarget = SearchTarget.MEDICINE;

	private ArrayAdapter<String> medicineNameAdapter;
	private ArrayAdapter<String> activeSubstanceNameAdapter;
	private LocalRecognizer localRecognizer;
	private RecognizerParametersProvider recognizerParametersProvider;
	/**
	 * Cleared at each start and filled by onRecognizedTextReceived; onRecognitionFinished treats
	 * null as no result.
	 */
	private String recognizedText;
	/**
	 * Nine drawables indexed 0 to 8, from quiet to loud, chosen by onVolumeNotification.
	 */
	private int[] volumeLevelImages;

	public SearchActivity() {
		// Registers with the same EventBusProvider instance that the recognizer and engine
		// initializer post to, so the @Subscribe handlers below receive their events.
		super(R.layout.act_search, true, "pl", EventBusProvider.getInstance());

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(LOG_TAG, "onCreate");
		super.onCreate(savedInstanceState);

		// The view fields used here are filled in assingViewVariables, so that must have run
		// before these handlers are attached.
		assignEventHandlers();
		createVolumeLevelImagesArray();
		configureSearchBox();
		// localRecognizer is created last; the click handlers reach it only when clicked.
		configureRecognitionEngineFacade();

	}

	@Override
 	public void onBackPressed() {

		// While the recognizer is busy, Back stops it instead of leaving, so a second press is
		// needed to close the screen.
		if (localRecognizer.getState() != AudioProcessorState.IDLE) {
			localRecognizer.stop();

		} else {
			super.onBackPressed();

		}
	}

	@Override
	protected void onStop() {

		// Stops capture when the screen goes out of view so the microphone is not held in the
		// background.
		if (localRecognizer.getState() != AudioProcessorState.IDLE) {

			stopRecording();
		}

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Hides any dialog that stopRecording showed, for example during onStop, so it does not
		// outlive the activity.
		ProgressDialogHelper.getInstance().hideProgressDialog();

		super.onDestroy();
	}

	@Override
	protected void assingViewVariables() {
		btnRecord = (ImageButton) findViewById(R.id.btnRecord);
		btnSwitch = (ImageButton) findViewById(R.id.btnSwitch);
		txtboxSearch = (AutoCompleteTextView) findViewById(R.id.txtboxSearch);
		txtRecordStatus = (TextView) findViewById(R.id.txtRecordStatus);
	}

	private void assignEventHandlers() {
		btnSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles between the two targets, swapping both the button image and the
				// suggestion list.
				if (searchTarget == SearchTarget.MEDICINE) {
					searchTarget = SearchTarget.ACTIVE_SUBSTANCE;
					btnSwitch.setImageResource(R.drawable.btn_swith_down);
					txtboxSearch.setAdapter(activeSubstanceNameAdapter);

				} else {
					searchTarget = SearchTarget.MEDICINE;
					btnSwitch.setImageResource(R.drawable.btn_swith_up);
					txtboxSearch.setAdapter(medicineNameAdapter);
				}

				// Clears the box so no text typed against the old name list is left in it.
				txtboxSearch.setText(""); // clearing autocomplete box
			}
		});

		btnRecord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// During noise estimation the button is disabled, so clicks normally arrive only
				// in IDLE (start) or CAPTURING (stop). Any other state shows a debug toast.
				switch (localRecognizer.getState()) {
					case IDLE:
						startRecording();
						break;
					case CAPTURING:
						stopRecording();
						break;
					default:
						new MagicToast(SearchActivity.this, "Unexpected Recognizer state during recognition start: " + localRecognizer.getState())
								.showForDebugging();
						break;
				}

			}
		});

		txtboxSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SearchActivity.this, MedicineListActivity.class);

				MedicineListIntentWrapper intentProcessor = new MedicineListIntentWrapper(intent);
				intentProcessor.setSearchTarget(searchTarget);
				intentProcessor.setSearchInputMode(SearchInputMode.WRITTEN_VALUE);
				// By the time this listener runs, the box holds the chosen suggestion, so its text
				// is the selected name.
				intentProcessor.setValueToProcess(txtboxSearch.getText().toString());

				startActivity(intent);

			}
		});
	}

	public void startRecording() {
		// Reset so a result from an earlier session cannot be reused if the next one ends without
		// text.
		recognizedText = null;

		// Disables the record button until onNoiseEstimationFinishedNotification re-enables it.
		setupUiForNoiseEstimation();

		NoiseLevelEstimationParameters noiseEstimationParams = new NoiseLevelEstimationParameters(2.0);
		localRecognizer.startWithNoiseEstimation(noiseEstimationParams);
	}

	@Subscribe
	public void onNoiseEstimationFinishedNotification(final NoiseEstimationFinishedEvent event) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Re-enables the button in both branches. A rejected estimate then falls back to
				// the idle UI.
				setupUiForRecordingState();

				if (!event.getIsAccepted()) {
					new MagicToast(SearchActivity.this, "Zbyt duży poziom hałasu aby rozpocząć rozpoznawanie").show();
					// The debug message shows the level minus VolumeHelper.POSITIVE_DB_OFFSET. The
					// accepted branch shows both the raw and the offset value.
					new MagicToast(SearchActivity.this, String.format("Zbyt duży poziom hałasu (%d DB) aby rozpocząć rozpoznawanie", event.getNoiseLevelInDb() - VolumeHelper.POSITIVE_DB_OFFSET))
							.showForDebugging();
					setupUiForIdleState();
				} else {

					new MagicToast(SearchActivity.this, String.format("Poziom halasu: %d (%d DB)", event.getNoiseLevelInDb(), event.getNoiseLevelInDb() - VolumeHelper.POSITIVE_DB_OFFSET))
							.showForDebugging();
				}

			}
		});
	}

	private void setupUiForNoiseEstimation() {
		btnRecord.setImageResource(R.drawable.btn_microphone_inactive);
		setRecordButtonEnabled(false);

		txtRecordStatus.setText(R.string.wait);
	}

	private void setupUiForIdleState() {
		btnRecord.setImageResource(R.drawable.btn_microphone_off);
		setRecordButtonEnabled(true);
		// Also closes the progress dialog from stopRecording, which ends the stop–recognize cycle.
		ProgressDialogHelper.getInstance().hideProgressDialog();
		txtRecordStatus.setText("");
	}

	private void setupUiForRecordingState() {
		setRecordButtonEnabled(true); // enable after noise estimation

		txtRecordStatus.setText(R.string.speak_now);
	}

	private void setRecordButtonEnabled(boolean isEnabled) {
		btnRecord.setEnabled(isEnabled);
	}

	private void stopRecording() {

		// The dialog stays up until setupUiForIdleState hides it, which happens after
		// onRecognitionFinished or a stream failure. Cancelling it cancels the recognizer's tasks
		// and ignores any exception from that call.
		ProgressDialogHelper.getInstance().showCancellableProgressDialog(this, "Rozpoznawanie w toku", "Proszę czekać ...", new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				try {
					localRecognizer.cancelAllTasks();
				} catch (Exception e) {

				}

			}
		});

		// The dialog is shown before stop so it is already visible when the finish events arrive.
		localRecognizer.stop();
	}

	private void configureSearchBox() {
		ArrayList<String> medicineNames = new MedicineDao().findAllMedicineBrandNames();
		ArrayList<String> activeSubstanceNames = new ActiveSubstanceDao().findAllActiveSubstanceNames();
		// Both adapters are built once from the DAO lists; btnSwitch only swaps between them.
		medicineNameAdapter = new ArrayAdapter<String>(MedAssistantApplication.getContext(), R.layout.li_search_box, medicineNames);
		activeSubstanceNameAdapter = new ArrayAdapter<String>(MedAssistantApplication.getContext(), R.layout.li_search_box, activeSubstanceNames);

		txtboxSearch.setAdapter(medicineNameAdapter);
		// Suggestions appear after the first typed character.
		txtboxSearch.setThreshold(1);

	}

	private void createVolumeLevelImagesArray() {

		volumeLevelImages = new int[9];

		volumeLevelImages[0] = R.drawable.btn_microphone_sound_0;
		volumeLevelImages[1] = R.drawable.btn_microphone_sound_1;
		volumeLevelImages[2] = R.drawable.btn_microphone_sound_2;
		volumeLevelImages[3] = R.drawable.btn_microphone_sound_3;
		volumeLevelImages[4] = R.drawable.btn_microphone_sound_4;
		volumeLevelImages[5] = R.drawable.btn_microphone_sound_5;
		volumeLevelImages[6] = R.drawable.btn_microphone_sound_6;
		volumeLevelImages[7] = R.drawable.btn_microphone_sound_7;
		volumeLevelImages[8] = R.drawable.btn_microphone_sound_8;

	}

	private void configureRecognitionEngineFacade() {
		AudioSettings audioSettings = new AudioSettings();

		// The same AudioSettings instance goes to both the stream provider and the recognizer, so
		// both use one audio configuration.
		AndroidAudioStreamProvider audioStreamProvider = new AndroidAudioStreamProvider(audioSettings);

		recognizerParametersProvider = RecognizerParametersProvider.getInstance();

		EngineInitializer engineInitializer = new EngineInitializer(recognizerParametersProvider,
				new DefaultEngineInitializationMessenger(this, TransparentProgressDialogHelper.getInstance()),
				EventBusProvider.getInstance());

		AudioProcessorContainer container = new AudioProcessorContainer();
		localRecognizer = container.initLocalRecognizer(audioSettings, recognizerParametersProvider,
				engineInitializer, new RecognitionEngineNativeInterface(), audioStreamProvider,
				EventBusProvider.getInstance());

		// A phrase must last at least 0.3 s, and pauses longer than 0.3 s inside it are treated as
		// its end. No speech for 4 s raises SilenceTimeoutEvent, and speech longer than 4 s raises
		// RecognitionTimeoutEvent; both are handled below.
		localRecognizer.setMinSpeechDurationInSec(0.3);
		localRecognizer.setMaxInternalSilenceDurationInSeconds(0.3);
		localRecognizer.setSilenceTimeoutInSec(4.0);
		localRecognizer.setRecognitionTimeoutInSec(4.0);
		localRecognizer.setSimulateRecognition(false);

		// Phrase audio is not saved, although a folder path is still set.
		localRecognizer.setPersistPhrases(false);
		localRecognizer.setPhrasesAudioFolderPath(recognizerParametersProvider.getRecordsDirectoryPath());

	}

	@Subscribe
	public void onVolumeNotification(final VolumeNotificationEvent event) {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Volume events that arrive outside CAPTURING, such as during noise estimation,
				// leave the button image unchanged.
				if (localRecognizer.getState() == AudioProcessorState.CAPTURING) {

					// Nine dB per image step, rounded. For example, 40 dB gives 4.44, so image 4;
					// 80 dB gives 8.89, rounded to 9 and clamped to 8. Any level from 76.5 dB up
					// ends on image 8.
					int imageIndex = Math.round(event.getVolumeInDb() / 9.0F);

					if (imageIndex >= 9) {
						imageIndex = 8; // mamy 9 obrazków 0...8
					}
					btnRecord.setImageResource(volumeLevelImages[imageIndex]);

				}
			}
		});

	}

	@Subscribe
	public void onRecognizedTextReceived(RecognizedTextReceivedEvent event) {

		// Only stores the text, so no UI-thread hop is needed; onRecognitionFinished reads it on
		// the UI thread.
		recognizedText = event.getRecognizedText();
	}

	@Subscribe
	public void onRecognitionFinished(RecognitionFinishedEvent event) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (recognizedText != null) { // when timeout, recognizedText can be null (handler receives RecognitionFinishedEvent)

					new MagicToast(SearchActivity.this, "Dekoder: " + recognizedText).showForDebugging();

					// An empty string or "???" means the decoder produced no word.
					if (recognizedText.equals("") || recognizedText.trim().equals("???")) {

						new MagicToast(SearchActivity.this, "Nie rozpoznano słowa").show();

					} else {

						Log.i(LOG_TAG, "Loading WordSimilarityTranslations --- begin");
						// Loads the phonetic translations on first use so the lookups below have
						// data.
						WordTranslationsLoader.loadPhonetmaticTranslationsIfNeeded();
						Log.i(LOG_TAG, "Loading WordSimilarityTranslations --- end");

						Log.i(LOG_TAG, "Finding similar words --- begin");
						ArrayList<String> phoneticNamesFound = new ArrayList<String>();
						WordWithPhonematicTranslation wordWithPhonematicTranslation = WordSimilarityProcessor.getWordWithPhonematicTranslation(searchTarget.getPhoneticTranslationsKey(),
								recognizedText);

						// The word was found in the current target's set: the list is the word
						// itself followed by 2 similar names from the same set.
						if (wordWithPhonematicTranslation != null) {
							phoneticNamesFound.add(wordWithPhonematicTranslation.getWord());
							phoneticNamesFound.addAll(WordSimilarityProcessor.findOtherSimilarWords(searchTarget.getPhoneticTranslationsKey(), wordWithPhonematicTranslation.getPhonematicTranslation(), 2));

						} else {
							// Otherwise the word is looked up in the other target's set, and its
							// phonetic form is used to find SIMILAR_WORDS_COUNT close names in the
							// current target's set. The word itself is not added.
							wordWithPhonematicTranslation = WordSimilarityProcessor.getWordWithPhonematicTranslation(anotherSearchTarget(searchTarget).getPhoneticTranslationsKey(), recognizedText);
							phoneticNamesFound.addAll(WordSimilarityProcessor.findOtherSimilarWords(searchTarget.getPhoneticTranslationsKey(), wordWithPhonematicTranslation.getPhonematicTranslation(), SIMILAR_WORDS_COUNT));

						}

						Log.i(LOG_TAG, "Finding similar words --- end");

						startMedicineListActivity(phoneticNamesFound);

					}

				}

				// Runs on every path, including null and unrecognized text, so the UI always
				// returns to idle after a recognition ends.
				setupUiForIdleState();
			}

		});

	}

	private SearchTarget anotherSearchTarget(SearchTarget originalSearchTarget) {
		return originalSearchTarget == SearchTarget.MEDICINE ? SearchTarget.ACTIVE_SUBSTANCE : SearchTarget.MEDICINE;
	}

	private void startMedicineListActivity(ArrayList<String> phoneticNamesFound) {
		Intent intent = new Intent(SearchActivity.this, MedicineListActivity.class);
		MedicineListIntentWrapper intentProcessor = new MedicineListIntentWrapper(intent);
		intentProcessor.setSearchTarget(searchTarget);
		// Unlike the typed path, this passes a list of candidate names rather than a single value.
		intentProcessor.setSearchInputMode(SearchInputMode.SPEECH_RECOGNITION);
		intentProcessor.setValuesToProcess(phoneticNamesFound);
		startActivity(intent);
	}

	@Subscribe
	public void onSilenceTimeout(SilenceTimeoutEvent event) {
		// runs on background thread; must be queued on UI thread

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Shows the progress dialog and stops the recognizer; the toast then tells the
				// user that no speech was heard.
				stopRecording();

				new MagicToast(SearchActivity.this, "Brak wypowiedzi. Rozpoznawanie zakończone.").show();

			}
		});
	}

	@Subscribe
	public void onRecognitionTimeout(RecognitionTimeoutEvent event) {
		// runs on background thread; must be queued on UI thread

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Speech went past the recognition timeout, so capture is stopped and the phrase
				// so far is recognized.
				stopRecording();

				new MagicToast(SearchActivity.this, "Automatyczne skrócenie wypowiedzi.").show();

			}
		});
	}

	@Subscribe
	public void onPhraseCaptured(PhraseCapturedEvent event) {
		// runs on background thread; must be queued on UI thread

		runOnUiThread(new Runnable() {


			@Override
			public void run() {
				// stop recording when phrase is ready with audio files

				if (localRecognizer.getState() == AudioProcessorState.CAPTURING) {
					Log.i(LOG_TAG, "Stopping recording");
					stopRecording();
				}


			}

		});

	}

	@Subscribe
	public void onAudioStreamNotAvailableNotification(AudioStreamNotAvailableEvent event) {
		// runs on background thread; must be queued on UI thread

		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// Restores the idle UI, since capture never started and no finish event will reset
				// it.
				setupUiForIdleState();

				new MagicToast(
						SearchActivity.this,
						"Nie można uzyskać dostępu do mikrofonu urządzenia - prawdopodobnie jest on aktualnie wykorzystywany przez inną aplikację.")
						.show();

			}
		});
	}

}
