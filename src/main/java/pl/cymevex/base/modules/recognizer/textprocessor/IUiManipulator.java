package pl.cymevex.base.modules.recognizer.textprocessor;

// simple abstraction of GUI that encapsulates the GUI text view
public interface IUiManipulator {

	/**
	 * Also used for single line breaks, which are appended without regard to the cursor.
	 */
	void appendText(String voiceCommand);

	/**
	 * Read before each utterance and passed to context filters and undo snapshots.
	 */
	int getCursorPosition();

	String getText();

	void setCursorPosition(int cursorPosition);

	void setText(String s);
}
