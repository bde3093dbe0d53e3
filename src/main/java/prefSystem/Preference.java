/*
 * Wraps one preference value; getString returns it unchanged, null included.
 */
package prefSystem;

/**
 * This is the value of one preference, as PrefSystem hands it out.
 */
public class Preference
{
	String value;
	
	public Preference(String value)
	{
		this.value = value;
	}
	
	public String getString()
	{
		return value;
	}
}
