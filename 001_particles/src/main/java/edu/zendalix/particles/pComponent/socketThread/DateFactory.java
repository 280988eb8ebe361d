package edu.zendalix.particles.pComponent.socketThread;

import edu.zendalix.particles.libParticle.ParticleSrcId;

import java.util.Date;
import java.util.HashMap;

public class DateFactory {
	protected static HashMap<ParticleSrcId, Date> _map=new HashMap<ParticleSrcId, Date>();
	/**
	 * Returns the clock offset recorded the first time src was seen; newDate is ignored on later
	 * calls. Example: local time 10000 ms, source time 4000 ms, offset 6000 ms.
	 */
	public static Date getTimeStamp(ParticleSrcId src,Date newDate){
		Date date=_map.get(src);
		if(date==null){
			// offset between the local clock and the source's clock, fixed on first sight of the source
			date=new Date(System.currentTimeMillis()-newDate.getTime());
			_map.put(src, date);
		}
		assert (date!=null);
		
		return date;

	}
		
}
