package edu.zendalix.particles.pComponent.util;

import edu.zendalix.particles.libParticle.ParticleTuple;

/**
 * Parser für Long-Werte. Interpretiert 2 Bytes des Tuples als ein Long (MSB first). Benutzt für das
 * Serialisieren den ShortParser und rechnet dann in Longs um.
 */
public class LongParser extends ShortParser
{
	@Override
	public Object parse(ParticleTuple tuple) throws IllegalArgumentException
	{

		// Two entries are read starting at the offset, so offset + 1 must be inside the tuple.
		if (tuple.length() < getOffset() + 2)
		{
			throw new IllegalArgumentException("tuple is too short.");
		}

		long l;
		short[] data = tuple.toArray();
		int offset = getOffset();
		if (isSigned())
		{
			// Big-endian. Casting through short sign-extends bit 15: {0xFF, 0xFE} gives -2 when
			// signed and 65534 when unsigned.
			l = (short) (
				(data[offset] << 8 & 0xFF00L) |
				(data[offset + 1] & 0xFF)
			);
		}
		else
		{
			l = (long) (data[offset] << 8 & 0xFF00) | (data[offset + 1] & 0xFF);
		}

		return new Long(l);
	}

	@Override
	public short[] serialize(Object prepareParticle) throws IllegalArgumentException
	{

		// The superclass handles null and String input and throws for unknown types. Its one-byte
		// Integer result is replaced below.
		short[] retval = super.serialize(prepareParticle);
		if (prepareParticle instanceof Integer)
		{
			Integer l = (Integer) prepareParticle;
			retval = new short[2];
			retval[0] = 0;
			// 300 becomes {1, 44}. The low byte can be stored negative (200 gives -56), which
			// parse undoes by masking with 0xFF.
			retval[0] |= (l.shortValue() >> 8);
			retval[1] |= l.byteValue();
		}

		return retval;

	}

	@Override
	public String getDataType()
	{
		return "Long (16bit)";
	}
}
