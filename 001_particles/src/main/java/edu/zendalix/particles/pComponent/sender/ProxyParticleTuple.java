package edu.zendalix.particles.pComponent.sender;

import edu.zendalix.particles.libParticle.ParticleTuple;

import java.text.ParseException;
import java.util.LinkedList;

/**
 * This class is a Proxy for a ParticleTuple to be able to present it in a table
 * At the Moment it is pretty straight forward. A Tuple has a String type 
 * and some bytes/shorts as data. 
 * There will be some error checking for setting of types and data. One could
 * think of having a Factory-Interface to set a Tuples type and data implemented
 * by unknown extending Objects.
 */
public class ProxyParticleTuple {
	protected String _type = null;
	protected LinkedList<Short> _data = new LinkedList<Short>();
	/**
	 * Repeated spaces produce empty tokens, which setData skips.
	 */
	protected static final String STRING_SEPERATOR = " ";

	/**
	 * inits a ProxyParticleTuple with a given ParticleTuple
	 * @param tuple
	 */
	public ProxyParticleTuple(final ParticleTuple tuple){
		// Data is parsed from tuple.toString() as space separated values. A ParseException leaves
		// only the values read before it.
		setType(tuple.getAclType());
		try {
			setData(tuple.toString());
		} catch (ParseException e) {
		}
	}
	

	/**
	 * inits a ProxyParticleTuple without any data
	 * this is the default Constructor. One can use set(Type|Data) Methods to init it.
	 */
	public ProxyParticleTuple(){
		// empty constructor
	}
	
	/**
	 * sets the tuples type
	 * @param type
	 */
	public void setType(String type){
		_type = type;
		// Setting a type marks the tuple valid whatever its data holds.
		setValid(true);
	}
	
	public void setData(String data) throws ParseException {
		_data.clear();
		for (String s:data.split(STRING_SEPERATOR)){
			if (s.length() != 0){
				Short tmp = Short.parseShort(s);
				// Each value must lie in 0..255. Example: "12 300" keeps 12, then marks the tuple
				// invalid and throws. An empty string leaves no data and validity unchanged.
				if (tmp<0 || tmp> 255){
					setValid(false);
					throw new ParseException("value is out of valid range",0);
				}
				setValid(true);
				_data.add(tmp);
			}
		}
	}
	
	/**
	 * creates from this ProxyParticleTuple a ParticleTuple and returns it.
	 * @return
	 */
	public ParticleTuple getTuple(){
		short[] d = new short[_data.size()];
		for(int i=0;i< _data.size();i++){
			d[i] = _data.get(i);
		}
		// A null type gives a tuple of type "def" without data.
		if (_type != null) return new ParticleTuple(_type, d);
		else return new ParticleTuple("def");
	}

	/**
	 * A new tuple is invalid until setType or a successful setData.
	 */
	protected boolean isValid = false;
	public boolean isValid() {
		return isValid;
	}
	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}

	public String getType() {
		return _type;
	}

	/**
	 * @return data as String
	 */
	public String getData() {
		// Leaves a trailing separator, e.g. [1, 2] gives "1 2 ". setData reads this back
		// unchanged.
		String ret = "";
		for(Short s:_data){
			ret += s.toString();
			ret += STRING_SEPERATOR;
		}
		return ret;
	}

}
