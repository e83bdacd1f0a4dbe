/*
 * Turns each recognized utterance into either a voice command or text appended to the UI. A call
 * first offers the trimmed, lower-cased utterance to the registered commands in order. If none
 * accepts it, the raw utterance runs through every context-free filter, then every context filter,
 * and the result is appended. The getters expose the live lists, so changes made through them
 * affect later calls.
 */
package pl.cymevex.base.modules.recognizer.textprocessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import pl.cymevex.base.modules.recognizer.textprocessor.commands.ClearCommand;
import pl.cymevex.base.modules.recognizer.textprocessor.commands.ICommand;
import pl.cymevex.base.modules.recognizer.textprocessor.commands.NewLineCommand;
import pl.cymevex.base.modules.recognizer.textprocessor.commands.UndoCommand;
import pl.cymevex.core.filters.IContextFreeTextFilter;
import pl.cymevex.core.filters.IContextTextFilter;

public class RecognizedTextProcessor {

	private final List<IContextFreeTextFilter> contextFreeFilters = new ArrayList<>();
	private final List<IContextTextFilter> contextFilters = new ArrayList<>();
	private final List<ICommand> voiceCommands = new ArrayList<>();
	private final IUiManipulator ui;

	public RecognizedTextProcessor(IUiManipulator ui) {
		this.ui = ui;
		// Installs Undo, NewLine and Clear with Undo first, so it snapshots the UI before any
		// other command or append acts.
		configureStandardVoiceCommands();
	}

	public void processNextTextAndApplyToUiControl(String recognizedText) {

		// Text and cursor are read before any command runs, so context filters see the window as
		// it was before this utterance.
		int cursorPosition  = ui.getCursorPosition();
		String currentTextInWindow = ui.getText();

		boolean voiceCommandRecognized = processVoiceCommand(recognizedText);

		if (!voiceCommandRecognized) {
			// Filters chain: each receives the previous one's output, so list order decides the
			// result.
			for (IContextFreeTextFilter contextFreeFilter : contextFreeFilters) {
				recognizedText = contextFreeFilter.filter(recognizedText);
			}

			for (IContextTextFilter contextFilter : contextFilters) {
				recognizedText = contextFilter.filter(recognizedText, currentTextInWindow,
						cursorPosition);
			}

			// The appended text comes from the untrimmed utterance; only command matching uses the
			// normalized form.
			ui.appendText(recognizedText);
		}
	}

	private boolean processVoiceCommand(String recognizedText) {
		// Commands compare against this form, e.g. " Nowa Linia " becomes "nowa linia", and the
		// first command returning true stops the search.
		String normalizedText = recognizedText.trim().toLowerCase();
		for (ICommand voiceCommand : voiceCommands) {
			if (voiceCommand.processRecognizedText(normalizedText)) {
				return true;
			}
		}

		return false;
	}

	public void resetContextFreeFilters() {
		contextFreeFilters.clear();
	}

	public void resetContextFilters() {
		contextFilters.clear();
	}

	public void resetFilters() {
		resetContextFilters();
		resetContextFreeFilters();
	}

	public void resetVoiceCommands() {
		voiceCommands.clear();
	}

	public void configureStandardVoiceCommands () {
		// Clearing first keeps repeated calls from registering the standard commands twice.
		resetVoiceCommands();
		withVoiceCommands(Arrays.asList(
				new UndoCommand(ui),
				new NewLineCommand(ui),
				new ClearCommand(ui)));
	}

	/**
	 * Builder-style registration that returns this for chaining; duplicates are not rejected.
	 */
	public RecognizedTextProcessor withVoiceCommand(ICommand command) {
		voiceCommands.add(command);
		return this;
	}

	public RecognizedTextProcessor withVoiceCommands(Collection<ICommand> commands) {
		voiceCommands.addAll(commands);
		return this;
	}

	public RecognizedTextProcessor withContextFreeFilter(IContextFreeTextFilter filter) {
		contextFreeFilters.add(filter);
		return this;
	}

	public RecognizedTextProcessor withContextFreeFilters(Collection<IContextFreeTextFilter> filters) {
		contextFreeFilters.addAll(filters);
		return this;
	}

	public RecognizedTextProcessor withContextFilter(IContextTextFilter filter) {
		contextFilters.add(filter);
		return this;
	}

	public RecognizedTextProcessor withContextFilters(Collection<IContextTextFilter> filters) {
		contextFilters.addAll(filters);
		return this;
	}

	/**
	 * Varargs variants of the with methods, without chaining.
	 */
	public void addContextFreeFilters(IContextFreeTextFilter ... filters) {
		contextFreeFilters.addAll(Arrays.asList(filters));
	}

	public void addContextFilters(IContextTextFilter ... filters) {
		contextFilters.addAll(Arrays.asList(filters));
	}

	public void addVoiceCommands(ICommand ... commands) {
		voiceCommands.addAll(Arrays.asList(commands));
	}


	public List<IContextFreeTextFilter> getContextFreeFilters() {
		return contextFreeFilters;
	}

	public List<IContextTextFilter> getContextFilters() {
		return contextFilters;
	}

	public List<ICommand> getVoiceCommands() {
		return voiceCommands;
	}
}
