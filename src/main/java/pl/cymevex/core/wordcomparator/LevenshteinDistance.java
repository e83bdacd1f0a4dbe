package pl.cymevex.core.wordcomparator;

public class LevenshteinDistance {
  
  /**
   * Edit distance between two phonem sequences. Inserting or deleting a phonem costs 1, replacing
   * one with another costs their PhonemDistance.
   */
  public static int calculate(Phonem[] a, Phonem[] b) {
    // Only two rows of the (a.length+1) x (b.length+1) matrix are kept.
    int[] previousRow = new int[b.length + 1];
    int[] currentRow = new int[b.length + 1];
    
    for (int j = 0; j <= b.length; j++) {
      previousRow[j] = j;
    }
    
    for (int i = 1; i <= a.length; i++) {
      currentRow[0] = i;
      for (int j = 1; j <= b.length; j++) {
        int deletion = previousRow[j] + 1;
        int insertion = currentRow[j - 1] + 1;
        int substitution = previousRow[j - 1] + PhonemDistance.get(a[i - 1], b[j - 1]);
        currentRow[j] = Math.min(Math.min(deletion, insertion), substitution);
      }
      int[] swappedRow = previousRow;
      previousRow = currentRow;
      currentRow = swappedRow;
    }
    
    return previousRow[b.length];
  }
  
}
