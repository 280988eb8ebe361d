/*
 * Checks the thinning done by TraceLtd's deltaIterator over 1000 identical points. Also checks
 * that a trace for a context added to a Chart yields points before the chart is painted.
 */
package edu.zendalix.particles.pComponent.test;

import edu.zendalix.particles.libParticle.ParticleSrcId;
import edu.zendalix.particles.libParticle.ParticleTuple;
import edu.zendalix.particles.pComponent.scope.Chart;
import edu.zendalix.particles.pComponent.scope.Trace;
import edu.zendalix.particles.pComponent.scope.TraceFactory;
import edu.zendalix.particles.pComponent.scope.TraceLtd;
import edu.zendalix.particles.pComponent.util.ParticleContext;

import java.util.Iterator;

import junit.framework.TestCase;

public class TestTraceLtd extends TestCase {
	static {
		System.loadLibrary("particleJava");
	}
	public void testTraceLtd() {
		Trace trace = new TraceLtd(1000);

		for (int i = 0; i < 1000; i++) {
			trace.addPoint(1, 4);
		}

		Iterator iter;
		iter = trace.deltaIterator(1);
		// Counter starts at 1, so 1001 means the iterator produced 1000 items.
		int counter = 1;
		while (iter.hasNext()) {
			counter += 1;
			iter.next();
		}
		assertEquals(1001, counter);

		iter = trace.deltaIterator(0.9);
		counter = 1;
		while (iter.hasNext()) {
			counter += 1;
			iter.next();
		}
		assertEquals(1001, counter);

		// Steps of 1.9 and 2 both give 500 items, half of the points, while steps of 0.9 and 1
		// give all 1000.
		iter = trace.deltaIterator(1.9);
		counter = 1;
		while (iter.hasNext()) {
			counter += 1;
			iter.next();
		}
		assertEquals(501, counter);

		iter = trace.deltaIterator(2);
		counter = 1;
		while (iter.hasNext()) {
			counter += 1;
			iter.next();
		}
		assertEquals(501, counter);
	}

	/** a chart takes the points of its traces before it is first painted */
	public void testChartFollowsTraceBeforeItIsPainted() {
		Chart chart = new Chart();
		ParticleContext context = new ParticleContext(new ParticleSrcId("3.5.1.1.1.1.1.1"), new ParticleTuple("unp"));
		chart.add(context);
		// The trace is fetched from TraceFactory for the same context that was added to the chart,
		// and one added point must already be iterable.
		Trace trace = TraceFactory.getTrace(context);
		trace.addPoint(1, 4);
		assertTrue(trace.deltaIterator(1).hasNext());
	}
}
