/*
 * Declares writing an item to a DGN stream, optionally with a CEL stream.
 */
package net.dortaria.graphic.ustn;

import net.dortaria.graphic.ustn.streamCEL.StreamCEL;
import net.dortaria.graphic.ustn.streamDGN.StreamDGN;

public interface IUstnWritable {
	public void ecritureUstn(StreamDGN sDGN);

	public void ecritureUstn(StreamDGN sDGN, StreamCEL sCel);
}
