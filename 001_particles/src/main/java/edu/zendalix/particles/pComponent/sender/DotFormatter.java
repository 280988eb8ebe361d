/*
 * Text formatter that adds nothing to DefaultFormatter's behaviour.
 */
package edu.zendalix.particles.pComponent.sender;

import javax.swing.text.DefaultFormatter;

public class DotFormatter extends DefaultFormatter {
}
