import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

/**
 * Reads and writes one text file, decoding and encoding with its code page (Cp850 by default).
 * I/O errors are printed, not thrown.
 */
public class FileTracker
{
  /*** String Array passed to the list ***/
  private String cbstr[];

  /*** Path Separator environment (/ or \) ***/
  private String sep;

  /*** Path to use for the file ***/
  private String Dpath = "";

  /*** Character Map to use for reading/writing to disk ***/
  private String cp = "Cp850";

  /**
   * File object used to select a file
   */
  private File fFile = null;

  /**
   * Constructor (get user.dir as path)
   */
  public FileTracker(String file) {
      sep = System.getProperty("file.separator");
      String uDir = System.getProperty("user.dir");
      Dpath = uDir + sep;
      fFile = new File(Dpath+file);
  }

  /**
   * Constructor (directory and filename)
   */
  public FileTracker(String folder, String file) {
      sep = System.getProperty("file.separator");
      // A separator is always appended, so folder is expected without a trailing one.
      Dpath = folder + sep;
      fFile = new File(Dpath+file);
  }

  /**
   * Constructor (directory, filename, character map to use)
   */
  public FileTracker(String folder, String file,String codepage) {
      cp = codepage;
      sep = System.getProperty("file.separator");
      Dpath = folder + sep;
      fFile = new File(Dpath+file);
  }

  /**
   * Reads the file from disk and generates a string array (default separator)
   */
  public String[] readStringArray() {
      // 100000 sizes no buffer: the bytes go into one sized to the file, and a file that can't be
      // read gives no lines.
      return readStringArray(System.getProperty("line.separator"),100000);
  }

  /**
   * Reads the file from disk and generates a string array (given separator)
   */
  public String[] readStringArray(String seperator) {
      return readStringArray(seperator,100000);
  }

  /**
   * Reads the file from disk and generates a string array (default separator)
   */
  public String[] readStringArray(int maxBufLen) {
      return readStringArray(System.getProperty("line.separator"),maxBufLen);
  }

  /**
   * Reads the file from disk and generates a string array (given separator)
   */
  public String[] readStringArray(String seperator,int maxBufLen) {
        int s = 0;
        byte cbuf[] = new byte[0]; // nothing read yet
        String fbuf = "";
        if(fFile.exists()) {
            try (FileInputStream is = new FileInputStream( fFile )) {
                // available() is taken as the file length, and the file is read with a single read
                // call.
                s = is.available();
                cbuf = new byte[s];
                is.read( cbuf );
            }
            catch( FileNotFoundException e ) {
              System.out.println(e);
            }
            catch( StreamCorruptedException e ) {
              System.out.println(e); 
            }
            catch( IOException e ) {
              System.out.println(e); 
            }
            
            try {
                fbuf = new String( cbuf,cp);
            }
            catch( UnsupportedEncodingException e ) {
              System.out.println(e); 
            }
          // Every character of the separator acts as a delimiter and consecutive ones collapse.
          // With "\r\n", both characters split lines and empty lines disappear.
          StringTokenizer stoken = new StringTokenizer(fbuf,seperator);
          cbstr = new String[stoken.countTokens()];
          int cbc = -1;
          
          while(stoken.hasMoreTokens()) {
            cbc++;
            cbstr[cbc] = stoken.nextToken();
          }
            return cbstr;
      } else {
          return null;
      }
  }

  /**
   * Reads the file from disk and generate a new string 
   */
  public String readString() {
        int s = 0;
        byte cbuf[] = new byte[0]; // nothing read yet
        String fbuf = "";
        if(fFile.exists()) {
            try (FileInputStream is = new FileInputStream( fFile )) {
                s = is.available();
                cbuf = new byte[s];
                is.read( cbuf );
            }
            catch( FileNotFoundException e ) {
              System.out.println(e);
            }
            catch( StreamCorruptedException e ) {
              System.out.println(e); 
            }
            catch( IOException e ) {
              System.out.println(e); 
            }
            try {
                fbuf = new String( cbuf,cp);
            }
            catch( UnsupportedEncodingException e ) {
              System.out.println(e); 
            }
            return fbuf;
        } else {
          return "";
        }
  }

  /**
   * @param tosave
   *
   * Saves given string to a file on the hdd, server
   */
  public void saveString( String tosave ) {
    saveString(tosave, false);
  }
  
  /**
   * @param tosave
   * @param append
   *
   * Saves given string to a file on the hdd, server (input mode)
   */
  public void saveString( String tosave, boolean append ) {
      try (FileOutputStream os = new FileOutputStream(fFile.toString(), append)) { // file in application subdir.
          os.write( tosave.getBytes(cp));
      }
      catch( IOException e ) {
          System.out.println(e);
      }
  }
  
  /**
   * @param tosave
   *
   * Saves given string-array to a file on the hdd, server (replace)
   */
  public void saveStringArray( String[] tosave ) {
      saveStringArray(tosave,true);
  }

  /**
   * @param tosave
   * @param replace
   *
   * Saves given string-array to a file on the hdd, server (input mode)
   */
  public void saveStringArray( String[] tosave, boolean replace) {
      // An empty array writes nothing and leaves the existing file untouched.
      if (tosave.length > 0)
      {
          String dstr = "";
          String separator = System.getProperty("line.separator");
          for(int rr = 0; rr < tosave.length-1; rr++)
          {
          dstr += tosave[rr]+separator;
          } 
          // No separator follows the last line, so reading the file back yields the same number of
          // entries.
          dstr += tosave[tosave.length-1];
          // The file is opened without append, so its previous content is replaced.
          try (FileOutputStream os = new FileOutputStream(fFile)) { // file in application subdir.
              os.write( dstr.getBytes(cp));
          }
          catch( IOException e ) {
              System.out.println(e);
          }
      }
  }
}
