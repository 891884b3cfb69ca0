/**
 * Declares a single callback, okEntered, which takes a boolean flag.
 */
interface StockAccess
{
	public void okEntered(boolean addNew);
}// EOI
