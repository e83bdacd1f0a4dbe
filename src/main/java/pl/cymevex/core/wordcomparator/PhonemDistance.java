/*
 * Holds a symmetric table of distances between phonemes, indexed by Phonem ordinal. A static
 * initializer gives each pair of distinct phonemes distance 1, and get reads the table.
 * printDistanceMatrix prints the table with phoneme labels.
 */
package pl.cymevex.core.wordcomparator;

public class PhonemDistance {
  
  /**
   * The diagonal keeps the int default 0, so a phoneme is at distance 0 from itself.
   */
  public static int[][] distanceMatrix = new int[Phonem.values().length][Phonem.values().length];
  
  static {
    setStandardDistanceForAllPhonems(1);
  }

  public static int get(Phonem ph1, Phonem ph2) {
	  return distanceMatrix[ph1.ordinal()][ph2.ordinal()]; 
  }
  
  public static void printDistanceMatrix() {
    Phonem[] allPhonems = Phonem.values();
    
    for(int i=0; i<allPhonems.length; i++) {
      // The header row of labels is printed once, just before the first data row.
      if (i==0) {
        System.out.print("   ");
        for (Phonem phonem : allPhonems) {
          System.out.print(String.format("%3s", phonem.getTranslation()));
        }
        System.out.println();
      }
      System.out.print(String.format("%3s", allPhonems[i].getTranslation()));
      for(int j=0; j<allPhonems.length; j++) {
        System.out.print(String.format("%3d", distanceMatrix[i][j]));
      }
      System.out.println();
    }
  }
  
  private static void setDistance(Phonem ph1, Phonem ph2, int distance) {
	// Both cells are written so the table stays symmetric and get gives the same value for either
	// argument order.
	distanceMatrix[ph1.ordinal()][ph2.ordinal()] = distance;
	distanceMatrix[ph2.ordinal()][ph1.ordinal()] = distance;
  }

  private static void setStandardDistanceForAllPhonems(int distance) {
	for (Phonem ph1 : Phonem.values()) {
      for (Phonem ph2 : Phonem.values()) {
        if (ph1 != ph2) setDistance(ph1, ph2, distance);
      }
    }
  }
  
}
