package co.tallato.sdk;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Orders passes with status "USING" ahead of those without it; otherwise compares the latest use
 * time of each pass's first pass event, earlier first.
 */
public class PassDateComparator implements Comparator<Pass> {
	
	@Override
	public int compare(Pass pass1, Pass pass2) {
		
		Calendar time1 = pass1 != null ? getLatestTimeUsed(pass1) : null;
		Calendar time2 = pass2 != null ? getLatestTimeUsed(pass2) : null;
		
		boolean pass1IsUsing = pass1 != null ? pass1.getStatus().equals("USING") : false;
		boolean pass2IsUsing = pass2 != null ? pass2.getStatus().equals("USING") : false;
		
		//if only one of the passes is in use, that pass goes first.
		if (pass1IsUsing ^ pass2IsUsing)
		{
			return pass1IsUsing ? -1 : 1;
		}
		
		//if only one of the passes has a use time
		if ((time1 == null) ^ (time2 == null))
		{
			return time1 == null ? -1 : 1;
		}
		//if neither pass has a use time
		else if (time1 == null && time2 == null)
		{
			return 0;
		}
		//both passes have a use time, compare the two.
		else if (time1.before(time2))
		{
			return -1;
		}
		
		// the times are equal or pass1's time is after pass2's.
		return time1.after(time2) ? 1 : 0;
	}
	
	/**
	 * Latest time used among the first pass event's uses; null when there are no uses, no pass events,
	 * or a null is hit along the way, since those exceptions are caught.
	 */
	private Calendar getLatestTimeUsed(Pass pass)
	{
		Calendar date = null;
		
		try
		{
			Calendar currentLatest = null;
			
			for (PassUse pu : pass .getPassEvents().get(0).getEvent().getPassUses())
			{
				if (currentLatest != null && pu.getTimeUsed().after(currentLatest)) { currentLatest = pu.getTimeUsed(); }
				else if (currentLatest == null) { currentLatest = pu.getTimeUsed(); }
			}
			
			return currentLatest;
		}
		catch (NullPointerException | IndexOutOfBoundsException ex)
		{
			return date;
		}
	}
}
