package co.tallato.sdk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * After either constructor both lists are non-null.
 */
public final class Passes {

	private static final String TAG = "Passes";
	
	ArrayList<Pass> passes = new ArrayList<Pass>();
	ArrayList<Pass> locked_passes = new ArrayList<Pass>();
	
	public Passes(ArrayList<Pass> passes, ArrayList<Pass> lockedPasses)
	{
		this.passes = passes != null ? passes : new ArrayList<Pass>();
		this.locked_passes = lockedPasses != null ? lockedPasses : new ArrayList<Pass>();
	}
	
	protected Passes(JSONObject object) throws JSONException, IOException
	{
		ArrayList<Pass> newPasses = new ArrayList<Pass>();
		ArrayList<Pass> newLockedPasses = new ArrayList<Pass>();
		
		// A missing key leaves that list empty.
		if (object.has("passes"))
		{
			JSONArray passes = object.getJSONArray("passes");
			
			for (int a = 0; a < passes.length(); a++)
			{
				JSONObject pass = passes.getJSONObject(a);
				newPasses.add(new Pass(pass));
			}
		}
		
		if (object.has("locked_passes"))
		{
			JSONArray lockedPasses = object.getJSONArray("locked_passes");
			
			for (int a = 0; a < lockedPasses.length(); a++)
			{
				JSONObject lockedPass = lockedPasses.getJSONObject(a);
				newLockedPasses.add(new Pass(lockedPass));
			}
		}
		
		// Both lists are fully built before assignment.
		this.passes = newPasses;
		this.locked_passes = newLockedPasses;
	}
	
	public final ArrayList<Pass> getPasses() { return this.passes; }
	public final ArrayList<Pass> getLockedPasses() { return this.locked_passes; }
	protected final void setPasses(ArrayList<Pass> passes) { this.passes = passes; }
	/**
	 * Earliest expiration among the passes; passes without one are skipped, and null is returned
	 * when none has one.
	 */
	protected final Calendar getEarliestExpiration() {
		
		Calendar curEarliest = null;
		
		for (Pass p : this.passes)
		{
			Calendar expiration = p.getExpiration();
			
			if (expiration != null)
			{
				// Compared by instant through getTime().
				if (curEarliest == null || expiration.getTime().before(curEarliest.getTime()))
				{
					curEarliest = expiration;
				}
			}
		}
		
		return curEarliest;
	}
	
	/**
	 * Returns the latest of the pass use end times of the passes in this instance.
	 * @return A Pass expiration date
	 */
	public final Calendar getLatestPassUseEnd()
	{
		// "Now" is a fresh GregorianCalendar taken at the call.
		return this.getLatestPassUseEnd(new GregorianCalendar());
	}
	
	/**
	 * Returns the latest of the pass use end times of the passes in this instance.
	 * @param time - The time instance to be treated as "now"
	 * @return A Pass expiration date
	 */
	public final Calendar getLatestPassUseEnd(Calendar time)
	{
		Calendar c = null;
		
		for (Pass p : this.passes)
		{
			Calendar latest = p.getLatestPassUseEnd(time);
			
			if (latest != null)
			{
				if (c == null || latest.getTime().after(c.getTime())) { c = latest; }
			}
		}
		
		return c;
	}
	
	/**
	 * Returns the earliest of the pass use end times of the passes in this instance.
	 * @return A Pass expiration date
	 */
	public final Calendar getEarliestPassUseEnd()
	{
		return this.getEarliestPassUseEnd(new GregorianCalendar());
	}
	
	/**
	 * Returns the earliest of the pass use end times of the passes in this instance.
	 * @param time - The time instance to be treated as "now"
	 * @return A Pass expiration date
	 */
	public final Calendar getEarliestPassUseEnd(Calendar time)
	{
		Calendar c = null;
		
		for (Pass p : this.passes)
		{
			Calendar earliest = p.getEarliestPassUseEnd(time);
			
			if (earliest != null)
			{
				if (c == null || earliest.getTime().before(c.getTime())) { c = earliest; }
			}
		}
		
		return c;
	}
	
	/**
	 * Returns the earliest of the latest V3 expirations of the passes in this instance.
	 * @return A Pass expiration date
	 */
	public final Calendar getEarliestV3Expiration()
	{
		return this.getEarliestV3Expiration(new GregorianCalendar());
	}
	
	/**
	 * Returns the earliest of the latest V3 expirations of the passes in this instance.
	 * @param time The time instance to be  used as "now"
	 * @return A Pass expiration date
	 */
	public final Calendar getEarliestV3Expiration(Calendar time)
	{
		Calendar c = null;
		
		for (Pass p : this.passes)
		{
			// Takes each pass's latest V3 expiration and keeps the earliest of those.
			Calendar earliest = p.getLatestV3Expiration(time);
			
			if (earliest != null)
			{
				if (c == null || earliest.getTime().before(c.getTime())) { c = earliest; }
			}
		}
		
		return c;
	}
	
	/**
	 * Sorts the PassEvents of the first pass by weight and returns the heaviest one
	 * whose event is found in all passes of this instance.
	 */
	
	protected PassEvent getWeightedPassEvent()
	{
		try 
		{
			if (this.passes != null && !this.passes.isEmpty()){
			
			// Only the first pass's events are candidates.
			ArrayList<PassEvent> allEvents = this.passes.get(0).getPassEvents();
		
			PassEvent[] sorted = new PassEvent[allEvents.size()];
		
			for (int a = 0; a < allEvents.size(); a++)
			{
				sorted[a] = allEvents.get(a);
			}
			
			// Descending by weight. A position holds until a sweep over the rest makes no swap,
			// e.g. weights [1,3,2] become [3,1,2], then [3,2,1].
			boolean sorting = true;
			
			// the position only advances once a pass over the rest makes no swap
			for (int a = 0; a < sorted.length; )
			{
				sorting = false;
			
				for (int i = a + 1; i < sorted.length; i++)
				{
					if (sorted[a].getWeight() < sorted[i].getWeight())
					{
						PassEvent pe = sorted[i];
						sorted[i] = sorted[a];
						sorted[a] = pe;
						sorting = true;
					}
				}
			
				if (!sorting) { a++; }
			}
		
			// Returns the heaviest event whose event uuid appears in every pass, the first pass
			// included; null if none does.
			for (PassEvent pe : sorted)
			{
				//is this pass event found in all passes? if not, continue. if so, return pe
				boolean inOtherPasses = true;
			
				for (Pass p : this.passes)
				{
					boolean found = false;
				
					for (PassEvent P : p.getPassEvents())
					{
						if (pe.getEvent().getUuid().equals(P.getEvent().getUuid()))
						{
							found = true;
						}
					}
				
					if (found == false) { inOtherPasses = false; }
				}
			
				if (inOtherPasses) { return pe; }
			}
		
			return null;
		}
		
		else return null;
	
			} catch (NullPointerException e) {
				// A NullPointerException anywhere above is logged and yields null.
				e.printStackTrace();
			}
			
			return null;
	}
	
	/**
	 * This function determines if all of the Passes in this instance are currently usable.
	 */
	protected final boolean isUsable()
	{
		return this.isUsable(new GregorianCalendar());
	}
	
	/**
	 * This function determines if all of the Passes in this instance are usable at the given time.
	 * @param time - The time instance to be treated as the current time.
	 */
	protected final boolean isUsable(Calendar time)
	{
		// An empty list counts as usable.
		for (Pass p : this.passes)
		{
			if (!p.isUsable(time)) { return false; }
		}
		
		return true;
	}
	
	/**
	 * Same as isUsable, but accounts for offline allowances
	 */
	protected final boolean isUsableOffline()
	{
		return this.isUsableOffline(new GregorianCalendar());
	}
	
	/**
	 * Same as isUsable, but accounts for offline allowances
	 */
	protected final boolean isUsableOffline(Calendar time)
	{
		for (Pass p : this.passes)
		{
			if (!p.isUsableOffline(time)) { return false; }
		}
		
		return true;
	}
	
	/**
	 * Each pass that lists enablers needs at least one of them to equal the product uuid of some
	 * pass here, itself included. Passes with no enablers are skipped.
	 */
	protected final boolean hasRequiredEnablers()
	{
		for (Pass p : this.passes)
		{
			ArrayList<String> enablers = p.getProductEnablers();
			
			if (enablers.size() == 0) { continue; }
			else
			{
				boolean found = false;
				
				for (String s : enablers)
				{
					for (Pass inner : this.passes)
					{
						if (inner.getProductUuid().equals(s))
						{
							found = true;
						}
					}
				}
				
				if (!found) { return false; }
			}
		}
		
		return true;
	}
	
	/**
	 * Any pass with allowed photo statuses requires a user photo whose status is in that list.
	 */
	protected final boolean hasPhotoRequirements()
	{
		for (Pass p : this.passes)
		{
			if (p.getAllowedPhotoStatuses().size() > 0)
			{
				if (TallatoSDK.SDKUtility.getUserPhoto() == null) { return false; }
				if (!p.getAllowedPhotoStatuses().contains(TallatoSDK.SDKUtility.getUserPhoto().getStatus())) { return false; }
			}
		}
		
		return true;
	}
	
	protected final boolean passedActivationRestrictions(Calendar time)
	{
		for (Pass p : this.passes)
		{
			// All passes must pass; an empty list gives true.
			if (!p.passedActivationRestrictions(time)) { return false; }
		}
		
		return true;
	}
}
