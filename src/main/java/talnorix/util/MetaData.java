/*
 * Holds a data set's name, type and reference, each set from one "key=value" line given to
 * addData. toString writes them back as the same lines, so its output can be split on newlines and
 * parsed again. Fields never set keep their placeholder defaults.
 */
package talnorix.util;

public class MetaData {
  
  private String id = null;
  private String name = "<unknown name>";
  private String type = "<unknown type>";
  private String reference = "<unknown reference>";

  public MetaData(String id) {
    super();
    this.id = id;
  }
  
  public void addData(String metaString) {
    
    // Trimming lets indented lines match; "name=Run 1" sets name to "Run 1", while a line without
    // a known prefix changes nothing.
    metaString = metaString.trim();
    
    if (metaString.startsWith("name=")) {
      name = getData(metaString, "name=");
    }
    else if (metaString.startsWith("type=")) {
      type = getData(metaString, "type=");
    }
    else if (metaString.startsWith("reference=")) {
      reference = getData(metaString, "reference=");
    }
  }
  
  public String toString() {
    String returnString = "";
    
    if (name != null) {
      returnString+= "name=" + name + "\n";
    }
    
    if (type != null) {
      returnString+= "type=" + type + "\n";
    }
    
    if (reference != null) {
      returnString+= "reference=" + reference + "\n";
    }
    
    return returnString;
  }
 
  /**
   * Returns the text after the prefix, or null when the prefix is absent.
   */
  private String getData(String metaString, String searchString) {
    if (metaString.startsWith(searchString)){
      return metaString.substring(searchString.length(), metaString.length());
    }
    
    return null;
  }

  /**
   * @return Returns the name.
   */
  public String getName() {
    return name;
  }
 
  /**
   * @return Returns the reference.
   */
  public String getReference() {
    return reference;
  }
  
  /**
   * @return Returns the type.
   */
  public String getType() {
    return type;
  }
}
