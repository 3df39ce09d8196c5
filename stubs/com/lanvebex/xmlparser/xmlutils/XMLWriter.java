// Stand-in for the maker's XML writer: hands on to the JDK's javax.xml transformer.
package com.lanvebex.xmlparser.xmlutils;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class XMLWriter
{
	private final OutputStream output;

	public XMLWriter(OutputStream output_)
	{
		output = output_;
	}

	public void print(Document document_)
	throws IOException
	{
		try {
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document_), new StreamResult(output));
		} catch (TransformerException e) {
			throw new IOException(e);
		}
	}
}
