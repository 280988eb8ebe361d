package edu.zendalix.particles.pComponent.util;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Eine Liste vorgegebener Länge. Wenn die Länge der Liste größer wird, wird jedesmal das erste
 * Element entfernt - eine Liste also mit fester Obergrenze für die Anzahl der Elemente. Dabei
 * entsteht ein Ringverhalten.
 * 
 * @param <E> Beliebiger Typ für die Liste
 */
public class RingBuffer<E> extends LinkedList<E> {
	
	protected int _limit; 
	
	/**
	 * Neue Liste mit Länge limit.
	 * @param limit Die Länge, welche die Liste haben soll.
	 */
	public RingBuffer(int limit) {
		_limit = limit;
	}

	@Override
	public boolean add(E o) {
		// Always adds o, and so returns true. The oldest element is evicted when the limit is passed.
		super.add(o);
		if( size() > _limit)
		{
			removeFirst();
			assert size() == _limit : "size: " + size();
			return true;
		}
		return true;
	}

	@Override
	public boolean addAll(Collection<? extends E> c) {		
		boolean ret = super.addAll(c);
		// Drops from the head until at most _limit elements remain. Returns true if anything was
		// added or dropped.
		while(size() > _limit)
		{
			removeFirst();
			ret = true;
		}
			
		return ret;
	}
	
}
