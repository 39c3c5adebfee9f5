package talnorix.util;

import java.util.Hashtable;

import talnorix.gui.chart.MainPanel;

/**
 * Singleton.
 * 
 * Class to handle the meta informations of various XYSeries.
 * There can be informations like <name><type><reference>. The informations here are directly
 * map to the {@link MainPanel}.
 * 
 * For each stored meta information there is a key for the Hashtable.
 * 
 */
public class MetaHandler {

  private Hashtable metaHash = new Hashtable();
  
  /**
   * Singelton
   */
  private static MetaHandler INSTANCE = new MetaHandler(); 
  public static MetaHandler getInstance() {
    return INSTANCE;
  }
  
  
  public void updateGraphPanel() {
     // The combo value is used as the meta key, so it must equal the id passed to addMeta.
     String currentData = (String)MainPanel.instance.getCurrentComboValue();
     
     updateGraphPanel(currentData);
  }
  
  /**
   * Update the information to the given key
   * @param metaKey
   */
  public void updateGraphPanel(String metaKey) {
    MetaData data = (MetaData)metaHash.get(metaKey);
     
    // Unknown keys leave the panel as it was.
    if (data != null) {
      
      // Take all informations out of the data object
      String name = data.getName();
      String type = data.getType();
      String reference = data.getReference();
      
      // Update the main panel with the static link
      MainPanel.instance.updateMetainformation(name, type, reference);
      
    }
  }
  
  /**
   * Adds a new meta information object by the given informations.
   * This method should be used during the load of a single data set.
   * 
   * Each line of the meta string is parsed into a new object.
   * 
   * @param id
   * @param metaString
   */
  public MetaData addMeta(String id, String metaString) {

    // Every MetaData gets the literal id "id"; the caller's id is used only as the table key.
    MetaData meta = new MetaData("id");
    
    int index;
    // Only text ending in a newline is parsed; a last line without "\n" is skipped.
    for (int i=0; metaString.indexOf("\n", i) != -1; i = index + 1) {
      index = metaString.indexOf("\n", i);
      String subString = metaString.substring(i, index);
      
      meta.addData(subString);
    }
    
    // Loading a file whose key is already present replaces its earlier meta.
    metaHash.put(id, meta);
    
    return meta;
  }
  
}
