// Stand-in for the maker's XML services: hands on to the JDK's javax.xml parser.
package com.lanvebex.xmlparser.xmlutils;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public class XMLServices
{
	public Document createDocumentImpl()
	{
		return newBuilder().newDocument();
	}

	static DocumentBuilder newBuilder()
	{
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}
}
