/*
 * Keeps one Date per source id in a static map. The value is set on the id's first call and
 * returned unchanged after that, whatever particleDate is passed.
 */
package edu.zendalix.particles.pComponent.io;

import edu.zendalix.particles.libParticle.ParticleSrcId;

import java.util.Date;
import java.util.HashMap;

public class DateFactory {

	protected static  HashMap<ParticleSrcId, Date> _map = new HashMap<ParticleSrcId, Date>();
	
	public static Date getTimeStamp(ParticleSrcId id, Date particleDate) {
		Date date = _map.get(id);
		if (date == null) {
			// Now minus the particle's time. For example, 5000 ms minus 2000 ms gives a Date of
			// 3000 ms.
			date = new Date(System.currentTimeMillis() - particleDate.getTime());
			_map.put(id, date);
		}
		assert date != null;
		
		return date;
	}

}
