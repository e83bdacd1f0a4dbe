/*
 * Voice command that rolls the UI text and cursor back one utterance using a stack of snapshots.
 */
package pl.cymevex.base.modules.recognizer.textprocessor.commands;

import java.util.Stack;

import pl.cymevex.base.modules.recognizer.textprocessor.IUiManipulator;
import pl.cymevex.base.modules.recognizer.textprocessor.TextWithCursorPosition;

public class UndoCommand implements ICommand {

	private final Stack<TextWithCursorPosition> undoHistory = new Stack<>();
	private final IUiManipulator uiManipulator;

	public UndoCommand(IUiManipulator uiManipulator) {
		this.uiManipulator = uiManipulator;
	}

	@Override
	public boolean processRecognizedText(String text) {
		int cursorPosition = uiManipulator.getCursorPosition();
		String currentTextInWindow = uiManipulator.getText();

		// Every call records the current state, whether or not the text matches.
		undoHistory.push(new TextWithCursorPosition(currentTextInWindow, cursorPosition));

		if (text.equals("cofnij")) {
			// Drops the snapshot just pushed and restores the one before it: "A" followed by an
			// appended "x" gives "Ax", and undo restores "A". With no older snapshot it changes
			// nothing but still returns true.
			undoHistory.pop();
			if (!undoHistory.isEmpty()) {
				TextWithCursorPosition undoText = undoHistory.pop();
				uiManipulator.setText(undoText.text);
				uiManipulator.setCursorPosition(undoText.cursorPosition);
			}
			return true;
		}

		return false;
	}
}
