/*
 * Mutable pair of editor text and cursor position, stored in UndoCommand's history.
 */
package pl.cymevex.base.modules.recognizer.textprocessor;

public class TextWithCursorPosition {

	public String text;
	public int cursorPosition;

	public TextWithCursorPosition(String text, int cursorPosition) {
		this.text = text;
		this.cursorPosition = cursorPosition;
	}
}
