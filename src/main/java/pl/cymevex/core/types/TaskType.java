/*
 * Deprecated labels separating recognition work from verification work.
 */
package pl.cymevex.core.types;

@Deprecated
public enum TaskType {
       RECOGNITION, VERIFICATION
}
