/*
 * Collects words with their integer distances through put and, on request, returns the closest
 * ones sorted by ascending distance. The cut at maxItems is extended while the following words tie
 * with the last kept one, so more than maxItems words can come back.
 */
package pl.cymevex.core.wordcomparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MostSimilarWordContainer {
  
  private int maxItems;
  
  private List<WordWithDistance> similarWords = new ArrayList<WordWithDistance>();

  public MostSimilarWordContainer(int maxItems) {
    this.maxItems = maxItems;
  }
  
  public int getMaxItems() {
	return maxItems;
}

public List<String> getResultAsCollection() {
    
    Collections.sort(similarWords, new Comparator<WordWithDistance>() {
      @Override
      public int compare(WordWithDistance object1, WordWithDistance object2) {
        // Subtraction orders entries by ascending distance; the sort is stable, so words with
        // equal distances keep their insertion order.
        return object1.distance - object2.distance;
      }
    });
    
    // extend the result past maxItems while the following words have the same distance
    int indexOfLastPosition = maxItems-1;
    // Example: maxItems 2, sorted distances [1,2,2,3]: the index starts at 1, moves to 2 because
    // both hold 2, and stops before 3, so three words are returned.
    while (indexOfLastPosition+1 < similarWords.size()
        && similarWords.get(indexOfLastPosition).distance == similarWords.get(indexOfLastPosition+1).distance) indexOfLastPosition++;
    List<String> result = new ArrayList<String>();
    // The size bound stops the loop when fewer words were put than maxItems.
    for (int i=0; i<= indexOfLastPosition && i < similarWords.size(); i++) {
      result.add(similarWords.get(i).word);
    }
    
    return result;
  }
  
  public void put(String word, int distance) {
    similarWords.add(new WordWithDistance(word, distance));
  }
  
  public void setMaxItems(int maxItems) {
    this.maxItems = maxItems;
  }
  
  private class WordWithDistance {
    String word;
    int distance;
    
    public WordWithDistance(String word, int distance) {
      super();
      this.word = word;
      this.distance = distance;
    }
  }

}
