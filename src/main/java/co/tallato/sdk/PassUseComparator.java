package co.tallato.sdk;

import java.util.Calendar;
import java.util.Comparator;

/**
 * Compares the use times of each pass's highest-weighted event, later time first; a pass with no
 * uses gets a null time. Equal times return 0.
 */
public class PassUseComparator implements Comparator<Pass> {
	
	@SuppressWarnings("unused")
	private String TAG = "PassUseComparator";

	
	@Override
	public int compare(Pass arg0, Pass arg1) {
		
		Calendar time0;
		Calendar time1;
		
		// Only element 0 of the use list is read.
		time0  = arg0.getHighestWeightedEvent().getEvent().getPassUses().isEmpty() ? null : arg0.getHighestWeightedEvent().getEvent().getPassUses().get(0).getTimeUsed();
		time1 = arg1.getHighestWeightedEvent().getEvent().getPassUses().isEmpty() ? null : arg1.getHighestWeightedEvent().getEvent().getPassUses().get(0).getTimeUsed();

		
		//if one pass has a time and the other doesn't
		if ((time0 == null) ^ (time1 == null))
		{
			return (time0 == null) ? -1 : 1;
		}
		 else if ((time0 == null) && (time1 == null)){
			//both passes don't have times
			return 0;
		}
		else if (time0.after(time1))
		{
			//the later use time goes first
			return -1;
		}
	
		//time0 is before time1 goes after; equal times compare as 0.
		return time0.before(time1) ? 1 : 0;
	}
}
