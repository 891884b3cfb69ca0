/**
 * Declares two callbacks, importFile and importDataBase, each taking one string.
 */
interface FD_Listener {
    public void importFile(String s);
    public void importDataBase(String s);
}
