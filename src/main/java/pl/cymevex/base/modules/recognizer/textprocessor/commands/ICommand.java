/*
 * Handler contract: returns true when it consumed the normalized recognized text.
 */
package pl.cymevex.base.modules.recognizer.textprocessor.commands;

public interface ICommand {

    boolean processRecognizedText(String text);
}
