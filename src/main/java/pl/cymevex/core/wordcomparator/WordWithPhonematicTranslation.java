/*
 * Mutable pair of a word and its phoneme array. Equality and hash code depend only on the word, so
 * sets and maps deduplicate by word whatever the phonemes. emptyWord gives an empty string with
 * zero phonemes.
 */
package pl.cymevex.core.wordcomparator;

public class WordWithPhonematicTranslation {
  
  private String word;
  private Phonem[] phonematicTranslation;

  public static WordWithPhonematicTranslation emptyWord() {
    return new WordWithPhonematicTranslation("", new Phonem[0]);
  }
  
  public WordWithPhonematicTranslation(String word, Phonem[] phonematicTranslation) {
    super();
    this.word = word;
    this.phonematicTranslation = phonematicTranslation;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    WordWithPhonematicTranslation other = (WordWithPhonematicTranslation) obj;
    // Two null words count as equal; a null and a non-null word do not.
    if (word == null) {
      if (other.word != null)
        return false;
    } else if (!word.equals(other.word))
      return false;
    return true;
  }

  public Phonem[] getPhonematicTranslation() {
    return phonematicTranslation;
  }

  public String getWord() {
    return word;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Example: a null word hashes to 31; otherwise the result is 31 plus the word's hash, matching
    // equals.
    result = prime * result + ((word == null) ? 0 : word.hashCode());
    return result;
  }

  public void setPhonematicTranslation(Phonem[] phonematicTranslation) {
    this.phonematicTranslation = phonematicTranslation;
  }

  /**
   * Changing the word of an instance held in a HashSet changes its hash code, so the set can no
   * longer find it.
   */
  public void setWord(String word) {
    this.word = word;
  }

}
