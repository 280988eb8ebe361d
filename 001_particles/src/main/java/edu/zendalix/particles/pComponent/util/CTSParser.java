/*
 * Converts control timestamps between tuples and formatted text. parse reads six entries as year
 * offset from 2000, Calendar month (zero-based, as Calendar uses it), day, hour, minute and
 * second, plus optional high and low millisecond bytes, and formats them with the replaceable
 * DateFormat. serialize goes the other way for a Long of epoch milliseconds and emits eight
 * entries, so its output carries milliseconds when parsed again. Offset and signedness are fixed
 * at 0 and unsigned.
 */
package edu.zendalix.particles.pComponent.util;

import edu.zendalix.particles.libParticle.ParticleTuple;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Parser für die Control TimeStamps. Diese lassen sich mittels einer Calendar-Klasse in ein
 * menschlich lesbares Datum umrechnen.
 */
public class CTSParser implements TupleParser
{

	/**
	 * String, Date
	 */
	protected HashMap<String, Date> _map = new HashMap<String, Date>();

	@Override
	public Object parse(ParticleTuple tuple) throws IllegalArgumentException
	{
		Calendar cal = Calendar.getInstance();
		short[] date = tuple.toArray();
		// Calendar.getInstance starts at the current instant, and set() leaves its milliseconds
		// untouched, which is why they are reset next.
		cal.set(2000 + date[0], date[1], date[2], date[3], date[4], date[5]);

		// Only an 8-entry tuple sets milliseconds. Otherwise they are 0.
		cal.set(Calendar.MILLISECOND, 0);
		if (date.length == 8)
		{
			// Example: entries 1 and 244 give 1 << 8 | 244 = 500 ms.
			cal.set(Calendar.MILLISECOND, date[6] << 8 | date[7]);
		}

		return _fmt.format(cal.getTime());

	}

	@Override
	public void setOffset(int offset) throws IllegalArgumentException
	{
	}

	@Override
	public int getOffset()
	{
		return 0;
	}

	@Override
	public boolean isSigned()
	{
		return false;
	}

	@Override
	public void setSigned(boolean signed)
	{

	}

	@Override
	public String getDataType()
	{
		return "Control TimeStamp";
	}

	protected DateFormat _fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

	public void setFormat(DateFormat fmt)
	{
		_fmt = fmt;
	}

	public DateFormat getFormat()
	{
		return _fmt;
	}

	@Override
	public short[] serialize(Object prepareParticle) throws IllegalArgumentException
	{
		short[] retval = new short[0];
		if (prepareParticle instanceof Long)
		{
			Long inp = (Long) prepareParticle;
			Date d = new Date(inp);
			Calendar cal = Calendar.getInstance();
			cal.setTime(d);
			retval = new short[8];
			retval[0] = (short) (cal.get(Calendar.YEAR) - 2000);
			retval[1] = (short) cal.get(Calendar.MONTH);
			retval[2] = (short) cal.get(Calendar.DAY_OF_MONTH);
			retval[3] = (short) cal.get(Calendar.HOUR_OF_DAY);
			retval[4] = (short) cal.get(Calendar.MINUTE);
			retval[5] = (short) cal.get(Calendar.SECOND);
			// Splits milliseconds into high and low byte, so 500 ms becomes 1 and 244, the pair
			// parse reassembles.
			retval[6] = (short) (cal.get(Calendar.MILLISECOND) >> 8);
			retval[7] = (short) (cal.get(Calendar.MILLISECOND) & 0xff);
		}
		else if (prepareParticle instanceof String)
		{

		}
		else throw new IllegalArgumentException("no serialization for type " + prepareParticle.getClass());

		return retval;
	}

}
