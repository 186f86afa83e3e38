/*
 * Fetches XML, either by parsing a URI directly or by POSTing a SOAP request over HTTP or HTTPS,
 * and flattens the resulting DOM into plain values. Each public process method gets a Document
 * from processRequest, then a private process hands the root element's children to a recursive
 * drillDocument, which reads element text with getTextContent. The static form fills a Hashtable
 * keyed by element path or by name. The instance form fills a fixed-size Object[][] whose rows are
 * bounded by begin and end element names, and it counts rows in the _dimX field. A failure to
 * fetch or parse surfaces as a RuntimeException.
 */
package com.lanremex.ws;

import com.sun.net.ssl.internal.ssl.Provider;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.Security;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlPostParser {

	/**
	 * Row index for the array walk; it starts at 0 and is only ever incremented, so a second array
	 * call on the same object begins writing at the row where the previous call stopped.
	 */
	private int _dimX = 0;

	/**
	 * The uri goes to the parser as a system ID, so it is fetched by whatever its scheme supports,
	 * with no request body.
	 */
	public static Hashtable process ( String uri , boolean useUniqueName ) {
		Hashtable parsedXML = new Hashtable ( );

		Document xmlDoc = processRequest ( uri );

		return process ( parsedXML , xmlDoc , useUniqueName );
	}

	public static Hashtable process ( String uri , String soapAction , String soapRequest , boolean useUniqueName , PersonalSettings proxySettings ) {
		Hashtable parsedXML = new Hashtable ( );

		Document xmlDoc = processRequest ( uri , soapAction , soapRequest , proxySettings );

		return process ( parsedXML , xmlDoc , useUniqueName );
	}

	/**
	 * dimX and dimY must cover every row and column the walk writes, or an
	 * ArrayIndexOutOfBoundsException escapes; cells never written stay null, and the row actually
	 * used comes from _dimX, not the 0 passed here.
	 */
	public Object[][] process ( String uri , String soapAction , String soapRequest , String beginNode , String endNode , int dimX , int dimY ) {
		Object[][] responseData = new Object[ dimX ][ dimY ];

		Document xmlDoc = processRequest ( uri , soapAction , soapRequest );

		return process ( responseData , xmlDoc , beginNode , endNode , 0 , dimY );
	}

	private static Hashtable process ( Hashtable parsedXML , Document xmlDoc , boolean useUniqueName ) {
		Element root = xmlDoc.getDocumentElement ( );

		String rootNode = root.getNodeName ( );

		NodeList childNodeList = root.getChildNodes ( );

		drillDocument ( xmlDoc , childNodeList , rootNode , parsedXML , useUniqueName );

		return parsedXML;
	}

	private Object[][] process ( Object[][] responseData , Document xmlDoc , String beginNode , String endNode , int dimX , int dimY ) {
		Element root = xmlDoc.getDocumentElement ( );

		String rootNode = root.getNodeName ( );

		NodeList childNodeList = root.getChildNodes ( );

		drillDocument ( xmlDoc , childNodeList , rootNode , responseData , beginNode , endNode , dimX , dimY , false );

		return responseData;
	}

	public static void toString ( Hashtable parsedXML ) {
		for ( Enumeration keys = parsedXML.keys ( ) ; keys.hasMoreElements ( ) ; ) {
			Logger.print ( "(XmlPostParser) toString: " + ( String ) parsedXML.get ( keys.nextElement ( ) ) );
		}
	}

	// Keeps the parser from resolving external entities and DTDs
	private static void disableExternalEntities ( DocumentBuilderFactory docBuilderFactory ) throws ParserConfigurationException {
		// If the parser doesn't support one of these features, setFeature throws, and the caller
		// throws without parsing.
		docBuilderFactory.setFeature ( "http://xml.org/sax/features/external-general-entities" , false );
		docBuilderFactory.setFeature ( "http://xml.org/sax/features/external-parameter-entities" , false );
		docBuilderFactory.setFeature ( "http://apache.org/xml/features/nonvalidating/load-external-dtd" , false );
		docBuilderFactory.setExpandEntityReferences ( false );
	}

	/**
	 * Throws, with the failure as the cause, when building or parsing fails.
	 */
	private static Document processRequest ( String uri ) {
		DocumentBuilderFactory docBuilderFactory = null;

		DocumentBuilder builder = null;
		Document document = null;
		docBuilderFactory = DocumentBuilderFactory.newInstance ( );

		try {
			disableExternalEntities ( docBuilderFactory );

			// Using factory get an instance of document builder
			builder = docBuilderFactory.newDocumentBuilder ( );

			// Parse using builder to get DOM representation of the XML file
			document = builder.parse ( uri );
		}
		catch ( Exception e ) {
			e.printStackTrace ( );
			throw new RuntimeException ( e );
		}

		return document;
	}

	/**
	 * Passing null skips the proxy block, so proxy properties set by an earlier call stay in
	 * effect.
	 */
	private static Document processRequest ( String uri , String soapAction , String soapRequest ) {
		return processRequest ( uri , soapAction , soapRequest , null );
	}

	private static Document processRequest ( String uri , String soapAction , String soapRequest , PersonalSettings proxySettings ) {
		DocumentBuilderFactory docBuilderFactory = null;

		DocumentBuilder builder = null;
		Document document = null;
		docBuilderFactory = DocumentBuilderFactory.newInstance ( );

		try {
			// Only the exact lowercase string "true" enables the proxy. These properties are
			// process-wide and stay set after this call. If a getter returns null, setProperty
			// throws, the exception is only logged, and the request goes ahead with whatever was
			// set before the failure.
			if ( proxySettings != null && proxySettings.getIsProxyEnabled ( ).length ( ) > 0 && proxySettings.getIsProxyEnabled ( ).equals ( "true" ) ) {
				System.setProperty ( "java.net.useSystemProxies" , "true" );
				System.setProperty ( "https.proxyHost" , proxySettings.getProxyAddress ( ) );
				System.setProperty ( "http.proxyHost" , proxySettings.getProxyAddress ( ) );
				System.setProperty ( "http.proxyPort" , proxySettings.getProxyPort ( ) );
				System.setProperty ( "https.proxyPort" , proxySettings.getProxyPort ( ) );
				if ( proxySettings.getIsProxyAuthEnabled ( ).equals ( "true" ) ) {
				}
			}
		}
		catch ( Exception e ) {
			Logger.print ( e.getMessage ( ) );
		}
		

		try {
			disableExternalEntities ( docBuilderFactory );

			// The check is case-sensitive, so an "HTTPS:" URI takes the else branch, which still
			// works because HttpsURLConnection extends HttpURLConnection.
			if ( uri.startsWith ( "https" ) ) {
				// Security.addProvider returns -1 without adding anything when a provider of the
				// same name is already installed, so repeated calls do not stack providers.
				Security.addProvider ( new Provider ( ) );

				URL url = new URL ( uri );

				URLConnection urlConnection = url.openConnection ( );
				HttpsURLConnection connection = ( HttpsURLConnection ) urlConnection;

				connection.setDoInput ( true );
				connection.setDoOutput ( true );
				connection.setRequestMethod ( "POST" );

				// application/soap+xml is the SOAP 1.2 media type, which carries the action as a
				// Content-Type parameter rather than as a SOAPAction header; soapAction is
				// inserted as is.
				connection.setRequestProperty ( "Content-Type" , "application/soap+xml; charset=utf-8; action=\"" + soapAction + "\"" );

				OutputStream out = connection.getOutputStream ( );
				Writer wout = new OutputStreamWriter ( out , "UTF-8" );

				wout.write ( soapRequest );

				wout.flush ( );
				// The request body must be written and closed before getInputStream, which sends
				// the request and reads the response. An error status makes getInputStream throw,
				// and the method then throws.
				wout.close ( );

				// Using factory get an instance of document builder
				builder = docBuilderFactory.newDocumentBuilder ( );

				// Parse using builder to get DOM representation of the XML file
				document = builder.parse ( connection.getInputStream ( ) );
			}
			else {
				Security.addProvider ( new Provider ( ) );

				URL url = new URL ( uri );

				URLConnection urlConnection = url.openConnection ( );
				// A URI that is neither http nor https fails this cast, and the method throws.
				HttpURLConnection connection = ( HttpURLConnection ) urlConnection;

				connection.setDoInput ( true );
				connection.setDoOutput ( true );
				connection.setRequestMethod ( "POST" );

				connection.setRequestProperty ( "Content-Type" , "application/soap+xml; charset=utf-8; action=\"" + soapAction + "\"" );

				OutputStream out = connection.getOutputStream ( );
				Writer wout = new OutputStreamWriter ( out , "UTF-8" );

				wout.write ( soapRequest );

				wout.flush ( );
				wout.close ( );

				// Using factory get an instance of document builder
				builder = docBuilderFactory.newDocumentBuilder ( );

				// Parse using builder to get DOM representation of the XML file
				document = builder.parse ( connection.getInputStream ( ) );
			}
		}
		catch ( Exception e ) {
			e.printStackTrace ( );
			throw new RuntimeException ( e );
		}
		
		return document;
	}

	/**
	 * An attribute yields its value, and an element with no children yields "". A single text
	 * child yields its value, and a single non-text child is recursed into, so a lone CDATA or
	 * comment child gives "". Two or more children use the concatenating helper, so
	 * <a>x<b>y</b></a> gives "xy".
	 */
	public static String getTextContent ( Node node ) throws DOMException {
		String textContent = "";
		if ( node.getNodeType ( ) == Node.ATTRIBUTE_NODE ) {
			textContent = node.getNodeValue ( );
		}
		else {
			Node child = node.getFirstChild ( );
			if ( child != null ) {
				Node sibling = child.getNextSibling ( );
				if ( sibling != null ) {
					final StringBuffer sb = new StringBuffer ( );
					getTextContent ( node , sb );
					textContent = sb.toString ( );
				}
				else if ( child.getNodeType ( ) == Node.TEXT_NODE ) {
					textContent = child.getNodeValue ( );
				}
				else {
					textContent = getTextContent ( child );
				}
			}
		}

		return textContent;
	}

	private static void getTextContent ( Node node , StringBuffer sb ) throws DOMException {
		// Depth-first in document order, appending only TEXT_NODE values, so CDATA sections and
		// comments add nothing while text nested at any depth is included.
		for ( Node child = node.getFirstChild ( ) ; child != null ; child = child.getNextSibling ( ) ) {
			if ( child.getNodeType ( ) == Node.TEXT_NODE ) {
				sb.append ( child.getNodeValue ( ) );
			}
			else {
				getTextContent ( child , sb );
			}
		}
	}

	/**
	 * Builds keys such as Envelope>Body>Id from the parent path. Text beginning with "\n", as in
	 * pretty-printed containers, is only logged; any other text is stored, including "" and text
	 * that begins with "\r\n" or a space.
	 */
	private static void drillDocument ( Document xmlDoc , NodeList childNodeList , String rootNode , Hashtable parsedXML , boolean useUniqueName ) {
		for ( int x = 0 ; x < childNodeList.getLength ( ) ; x ++ ) {
			Node child = childNodeList.item ( x );
			if ( child.getNodeType ( ) != Node.TEXT_NODE ) {
				if ( child.getNodeType ( ) == Node.ELEMENT_NODE ) {
					NodeList _childNodeList = child.getChildNodes ( );
					String _rootNode = rootNode + ">" + child.getNodeName ( );
					String _childTextContent = getTextContent ( child );
					if ( _childTextContent.startsWith ( "\n" ) ) {
						Logger.print ( "(XmlPostParser) drillDocument: Root Node: " + _rootNode );
					}
					else {
						Logger.print ( "(XmlPostParser) drillDocument: Root Node: " + _rootNode + ", Value: " + _childTextContent );
						if ( useUniqueName ) {
							parsedXML.put ( _rootNode , _childTextContent );
						}
						else {
							// Bare names collide: of two <Id> elements, the later one in document
							// order wins, because Hashtable.put replaces the earlier value.
							parsedXML.put ( child.getNodeName ( ) , _childTextContent );
						}
					}
					// Recursion runs whether or not the element was stored, so with root Envelope
					// the input <Body><Id>7</Id></Body> maps both Envelope>Body and
					// Envelope>Body>Id to 7.
					drillDocument ( xmlDoc , _childNodeList , _rootNode , parsedXML , useUniqueName );
				}
			}
		}
	}

	/**
	 * Each non-beginNode element takes the column after its previous sibling's, and its children
	 * start one past its own. beginNode resets the column to 0 and turns collecting on for itself,
	 * its later siblings and their subtrees. Because dimY and collectData are passed by value, a
	 * subtree's increments do not carry back: with beginNode Row, <Row><A><X/></A><B/></Row> puts
	 * A in column 1 and both X and B in column 2, so B overwrites X.
	 */
	private void drillDocument ( Document xmlDoc , NodeList childNodeList , String rootNode , Object[][] responseData , String beginNode , String endNode , int dimX , int dimY , boolean collectData ) {
		for ( int x = 0 ; x < childNodeList.getLength ( ) ; x ++ ) {
			Node child = childNodeList.item ( x );
			if ( child.getNodeType ( ) != Node.TEXT_NODE ) {
				if ( child.getNodeType ( ) == Node.ELEMENT_NODE ) {
					NodeList _childNodeList = child.getChildNodes ( );
					String _rootNode = rootNode + ">" + child.getNodeName ( );
					String _childTextContent = getTextContent ( child );

					if ( child.getNodeName ( ).equals ( beginNode ) ) {
						dimY = 0;
						collectData = true;
					}
					else {
						dimY ++;
					}
					if ( collectData ) {
						Logger.print ( "(XmlPostParser) drillDocument: ResponseData[" + _dimX + "][" + dimY + "], Value: " + _childTextContent );
						responseData[ _dimX ][ dimY ] = _childTextContent;
					}
					if ( child.getNodeName ( ).equals ( endNode ) ) {
						// The row advances only after endNode's own text is written, so that text
						// lands in the row it closes. endNode's descendants and all later elements
						// write into the next row, and collecting never switches off.
						_dimX ++;
					}

					drillDocument ( xmlDoc , _childNodeList , _rootNode , responseData , beginNode , endNode , _dimX , dimY , collectData );
				}
			}
		}
	}

}
