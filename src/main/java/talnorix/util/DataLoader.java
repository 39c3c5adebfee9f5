package talnorix.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.BufferUnderflowException;
import java.nio.FloatBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;

import org.jfree.data.XYDataItem;
import org.jfree.data.XYSeries;

import talnorix.Main;

public class DataLoader {

  public SimpleFileNameFilter filter = null;
    
  /**
   * Creation of a new loader with a spefic file filter.
   * 
   * Only files, which are accepted by the filter are returned by getXYSeries.
   * 
   */
  public DataLoader(File directory, String extensions[]) {
    filter = new SimpleFileNameFilter(directory, extensions);
  }


  
  /**
   * Read in all files that corresponds to the filter and return them as an array.
   * 
   */
  public XYSeries[] getXYSeries() {

    // listFiles returns null when the directory does not exist or cannot be read; an empty
    // directory yields an empty array instead and takes the normal path.
    File[] files = filter.dir.listFiles(filter);
    

    // Sort the list of files
    if (files != null) {
      // Sorting by path gives a stable order, so index i in the returned array matches the same
      // file on every call.
      Arrays.sort(files);
      
      XYSeries[] series = new XYSeries[files.length];
     
      for (int i=0; i<files.length; i++) {
        File file = files[i];
        // Any name ending in "txt" is parsed as text, and every other accepted file is read as the
        // mapped binary format, never by readBinaryFile.
        if (file.getName().endsWith("txt")==true) {
          series[i] = readFile(files[i]);
        } else {
          series[i] = readBinaryFileUsingChannel(files[i]);
        }
      }
     
      return series;
    }
    else {
      System.out.println("No data directory found !");
      return new XYSeries[0];
    }
    
  }
  
  
  
  
  
  /**
   * Reads the given file and returns a single XYSeries
   * 
   */
  public XYSeries readFile(File file) {
    XYSeries serie = new XYSeries(file.getName(), false, true);
    
    MetaData metaData;
    String metaString = "";
    String fileName;
    String binaryName;
    
    try (FileInputStream fis = new FileInputStream(file.getAbsolutePath());
         BufferedReader reader = new BufferedReader(new InputStreamReader(fis))) {
      
      String line = reader.readLine();
      
      // Write the value to the internal list
      while (line != null) {
        line = line.trim();
        int index = line.indexOf(" ");
        
        if (index != -1) {
          String value1 = line.substring(0, index);
          // value2 keeps the leading space and any further columns; parseDouble trims whitespace,
          // but a third column makes the whole line meta text.
          String value2 = line.substring(index);
          
          try {
            double d1 = Double.parseDouble(value1);
            double d2 = Double.parseDouble(value2);
            
            XYDataItem dataItem = new XYDataItem(d1, d2);
            // Passing false skips the change event per item; the series was built with duplicate x
            // values allowed and no sorting.
            serie.add(dataItem, false);
          } catch (NumberFormatException nfe) {
            // Lines that are no number pairs are kept as meta information
            metaString+= line + "\n";
          }
          
        } else {
          metaString+= line + "\n";
        }
        
        line = reader.readLine();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    // Meta is registered under the full file name including ".txt", while the binary reader keys
    // by the name without ".bin".
    metaData = MetaHandler.getInstance().addMeta(file.getName(), metaString);
    
    // Make convert buffered reader to binary output stream
    if (Main.convert==true) {
      fileName = file.getAbsolutePath();
      // The name is cut one character before the last "txt", so "a/spec.txt" becomes "a/spec.bin".
      binaryName = fileName.substring(0, fileName.lastIndexOf("txt") - 1) + ".bin";
      writeBinaryFile(binaryName, serie, metaData);
    }
    
    return serie;
  }
  
  
  /** 
   * Converts and writes a single series to a binary file in the following format.
   * 
   * Integer: <sizeOf(metaString)>
   * Char: metaString
   * Float: x0
   * Float: y0
   * ...
   */
  public void writeBinaryFile(String name, XYSeries serie, MetaData meta) {
    RandomAccessFile writer = null;
    try {
      int metaLength;
      writer = new RandomAccessFile(name, "rw");
      int count = serie.getItemCount();
      
      String metaString = meta.toString();
      // The stored count is in chars, not bytes; writeChars writes two bytes per char, which is
      // what getChar reads back.
      metaLength = metaString.length();  
      try {
        // An older, longer file is cut first, so no stale floats remain after the new ones.
        writer.setLength(0);
        writer.writeInt(metaLength);
        // The header holds MetaData.toString(), not the raw meta text, so only name, type and
        // reference lines survive the conversion.
        writer.writeChars(metaString);
      } catch (IOException ioe) {
        ioe.printStackTrace();
      }
      
      for (int i=0; i<count; i++) {
        // Values are narrowed to float, so doubles in the text file lose precision in the binary
        // file.
        float x = (float)serie.getXValue(i).doubleValue();
        float y = (float)serie.getYValue(i).doubleValue();
        
        try {
          writer.writeFloat(x);
          writer.writeFloat(y);
        } catch (IOException ioe) {
          ioe.printStackTrace();
        }
      }
      
      try {writer.close();} catch (IOException ioe) {ioe.printStackTrace(); }
      
    } catch (FileNotFoundException e1) {
      e1.printStackTrace();
    }
  }

  
  /**
   * This implementation reads the binary file using file mapping.
   * The file starts with the length of the meta string, followed by
   * its chars and the x/y float pairs.
   * 
   * @param file
   */
  public XYSeries readBinaryFileUsingChannel(File file) {
    RandomAccessFile reader = null;
    
    String hashKey = file.getName();
    
    if (file.getName().endsWith(".bin") == true) {
      hashKey = file.getName().substring(0, file.getName().indexOf(".bin"));
    }
    
    XYSeries serie = new XYSeries(hashKey, false, true);
    
    try {
      reader = new RandomAccessFile(file, "r");
      // Get the size of the file 
      try (FileChannel channel = reader.getChannel()) {
        // The cast limits mapping to files under 2 GB; larger sizes wrap and map fails.
        int sz = (int)channel.size();
        MappedByteBuffer bb = channel.map(FileChannel.MapMode.READ_ONLY, 0, sz);

        // A buffer from map starts at big-endian order, matching the order RandomAccessFile wrote
        // the int, chars and floats.
        int metaLength = bb.getInt();
        
        String metaData = "";
        for (int i=0; i<metaLength; i++) {
          metaData+= bb.getChar();
        }
        
        MetaHandler.getInstance().addMeta(hashKey, metaData);
        
        // Map to all floating values 
        FloatBuffer floatBuffer = bb.asFloatBuffer();
        while (floatBuffer.hasRemaining()) {
          float x = floatBuffer.get();
          // A trailing odd float makes this get throw BufferUnderflowException; the pairs read
          // before it are kept.
          float y = floatBuffer.get();
          
          serie.add(x, y, false);
        }
        
      } catch (IOException | BufferUnderflowException ioe) {
        ioe.printStackTrace();
      }
    } catch (FileNotFoundException e1) {
      e1.printStackTrace();
    }
    
    return serie;
  }
  
  /**
   * This is the first implementation, reading the binary file
   * float by float without a meta information header.
   * 
   * @param file
   */
  public XYSeries readBinaryFile(File file) {
    RandomAccessFile reader = null;
    XYSeries serie = new XYSeries(file.getName(), false, true);
    
    try {
      reader = new RandomAccessFile(file, "r");
      
      boolean eof = false;
      while (eof == false) {
        try {
          float x = reader.readFloat();
          float y = reader.readFloat();
          
          serie.add(x, y, false);
        } catch (IOException e) {
          // End of file is detected through the exception; a lone trailing float is dropped.
          eof = true;
        }
      }
      
      try {reader.close();} catch (IOException ioe) {ioe.printStackTrace(); }
      
    } catch (FileNotFoundException e1) {
      e1.printStackTrace();
    }

    return serie;
  }

  
  class SimpleFileNameFilter implements FilenameFilter {
    
    private File dir = null;
    private String[] extensions = null;
    
    public SimpleFileNameFilter(File dir, String extensions[]) {
      this.dir = dir;
      this.extensions = extensions;
    }
    
    
    /**
     * Only accept the files with the ending extensions.
     */
    @Override
    public boolean accept(File dir, String name) {
      // The dir should match the stored one
      if (dir.equals(this.dir)) {
        for (int i=0; i<extensions.length; i++) {
          String extension = extensions[i];
          
          // Matching is a plain suffix test with no dot added, so "txt" also accepts "notestxt".
          if (name.endsWith(extension)) {
            return true;
          }
        }
        
        return false;
      }
      
      return false;
    }
    
  }


}
