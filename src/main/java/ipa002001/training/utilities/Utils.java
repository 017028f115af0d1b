/*
 * Static string helpers: one keeps the text between the first and last double quote, the other
 * keeps what precedes the first space. Both print any failure and rethrow it as a plain Exception
 * carrying only its message.
 */
package ipa002001.training.utilities;

public class Utils
{	
	/*
	 * Remove double quotations at start and end of string (removal should not
	 * take place in the text)
	 */
	public static String removeDoubleQuotations(String value) throws Exception
	{
		String result = value;
		
		try
		{
			if (value!=null && value.length() > 0)
			{
				
				int firstIndexOfDoubleQuote = value.indexOf("\"");
				int lastIndexOfDoubleQuote = value.lastIndexOf("\"");
				
				// At least two quotes are needed. For x"ab"y, indexes 1 and 4 give "ab", and the
				// text outside the quotes is dropped too.
				if(firstIndexOfDoubleQuote>-1 && lastIndexOfDoubleQuote > firstIndexOfDoubleQuote){
					result = value.substring(firstIndexOfDoubleQuote+1, lastIndexOfDoubleQuote);	
				}
					
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new Exception(ex.getMessage());
		}
		
		return result;
	}
	
	public static String removeTimeString(String dateString)
			throws Exception
	{
		try
		{
			// A null input fails here and is rethrown as Exception. Input with no space comes back
			// whole.
			return dateString.split(" ")[0];
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new Exception(ex.getMessage());
		}
	}
}
