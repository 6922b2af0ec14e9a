/*
 * Gathers request timings. Keep-alive records update the inherited count and last duration. Other
 * records count only when their URL contains one of two servlet names, and they add to this
 * class's own count and total and update the inherited max and min. computeStats then sets the
 * average from the total.
 */
package unnamed;

public final class ServletStatistics
	extends TimingStats
{
	private long totalTime;
	/**
	 * This field shadows the inherited count, which is updated through super.count for keep-alive
	 * records; getCountText reports this one.
	 */
	private int count;
	
	private String[] servlets;
	
	public ServletStatistics()
	{
		totalTime = 0;
		count = 0;
		
		servlets = new String[]{ "buddy_txt_list.pl", "prepare_call.pl" };
	}
	
	public final void record( final ErrorInfo timing )
	{
		if( timing.isKeepAlive() )
		{
			super.count++;
			last = timing.getEndTime() - timing.getStartTime();
		}
		else
		{
			boolean servletMatches = false;
			
			String url = timing.getUrl();
			for( int i = 0; i < servlets.length; i++ )
			{
				// The name may appear anywhere in the URL.
				if( url.indexOf( servlets[ i ] ) != -1 )
				{
					servletMatches = true;
					break;
				}
			}
			
			if( servletMatches )
			{
				// Log the data for the Servlet
				
				final long l = timing.getEndTime() - timing.getStartTime();
				count++;
				totalTime += l;
				
				if( l > max )
				{
					max = l;
				}
				
				if( l < min )
				{
					min = l;
				}
			}
		}
	}
	
	public final void computeStats()
	{
		if( count != 0 )
		{
			// The count check avoids dividing by zero, and average keeps its old value when
			// nothing matched. The division is on longs and truncates: 250/3 = 83.
			average = totalTime / count;
		}
	}
	
	public final String getCountText()
	{
		return Integer.toString( count );
	}
}
