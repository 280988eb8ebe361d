/*
 * Reads one byte of a tuple at the configured offset and returns it as a Short, and turns text or
 * an Integer back into entries. Signed mode casts the byte through Java byte, so 200 reads as -56;
 * unsigned mode returns the value as getAclByte gives it.
 */
package edu.zendalix.particles.pComponent.util;

import edu.zendalix.particles.libParticle.ParticleTuple;

public class ShortParser implements TupleParser
{

	protected int _offset;
	protected boolean _signed;

	/**
	 * Erstellt einen neuen ShortParser. Der Offset wird auf 0 gesetzt, die Signed-Variable auf
	 * false.
	 */
	public ShortParser()
	{
		setOffset(0);
		setSigned(false);
	}

	@Override
	public Object parse(ParticleTuple tuple) throws IllegalArgumentException
	{
		// An offset at or past the tuple's length is rejected before any read.
		if (tuple.length() <= getOffset())
		{
			throw new IllegalArgumentException("ParticleTuple " + tuple.getAclType() + " " +
				tuple.toString() + " is too short for offset" + getOffset());
		}
		short ret = 0;
		if (isSigned())
		{
			ret = (byte) tuple.getAclByte(getOffset());
		}
		else
		{
			// If getAclByte still throws, a message is printed and 0 is returned.
			try
			{
				ret = tuple.getAclByte(getOffset());
			}
			catch (IllegalArgumentException e)
			{
				System.out.println("index out of range " + getOffset() + " on tuple " +
					tuple.getAclType());
			}
		}
		return new Short(ret);
	}

	@Override
	public void setOffset(int offset)
	{
		assert (offset >= 0);
		_offset = offset;
	}

	@Override
	public int getOffset()
	{
		return _offset;
	}

	@Override
	public boolean isSigned()
	{
		return _signed;
	}

	@Override
	public void setSigned(boolean signed)
	{
		_signed = signed;
	}

	@Override
	public String getDataType()
	{
		return "Short (8bit)";
	}

	@Override
	public short[] serialize(Object prepareParticle) throws IllegalArgumentException
	{
		short[] retval = null;

		if (prepareParticle == null)
		{
			return new short[0];
		}
		else if (prepareParticle instanceof String)
		{
			// Text is split on single spaces and each part parsed as a short: "1 2 300" gives {1,
			// 2, 300}; an empty string gives no entries.
			String[] s = ((String) prepareParticle).split(" ");
			if (s[0].equals("")) return new short[0];
			retval = new short[s.length];
			for (int i = 0; i < s.length; i++)
				retval[i] = Short.parseShort(s[i]);
		}
		else if (prepareParticle instanceof Integer)
		{
			Integer p = (Integer) prepareParticle;
			retval = new short[1];
			retval[0] = 0;
			// Only the low byte survives, sign-extended: 200 becomes -56.
			retval[0] |= p.byteValue();
		}
		else throw new IllegalArgumentException("No parser for object of type " +
			prepareParticle.getClass());

		return retval;
	}

}
