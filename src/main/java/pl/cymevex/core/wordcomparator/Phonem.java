package pl.cymevex.core.wordcomparator;

/**
 * Phonem tokens of the phonetic dictionary (dict_j.txt), a SAMPA-like Polish set written in lower
 * case. The translation is the token exactly as it appears in the dictionary.
 */
public enum Phonem {
  
  A("a"),
  E("e"),
  I("i"),
  O("o"),
  U("u"),
  Y("y"),
  P("p"),
  B("b"),
  T("t"),
  D("d"),
  K("k"),
  G("g"),
  F("f"),
  S("s"),
  TS("ts"),
  M("m"),
  N("n"),
  L("l"),
  R("r"),
  W("w"),
  /**
   * Silence, the pronunciation of the sentence markers.
   */
  SIL("sil");
  
  private final String translation;
  
  private Phonem(String translation) {
    this.translation = translation;
  }
  
  public String getTranslation() {
    return translation;
  }
  
  /**
   * Inverse of getTranslation. An unknown token throws IllegalArgumentException.
   */
  public static Phonem fromString(String translation) {
    for (Phonem phonem : Phonem.values()) {
      if (phonem.getTranslation().equals(translation)) {
        return phonem;
      }
    }
    throw new IllegalArgumentException(String.format("'%s' is not proper translation of %s", translation, Phonem.class.getSimpleName()));
  }
  
}
