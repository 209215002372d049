/*
 * Parses a small XML string with kXML and checks what a factory-made XPath returns on the root
 * element: an attribute's value, null for a missing attribute, and the element's direct text.
 */
package ricoh.rxop.rxxml.xml.xpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.StringReader;

import org.junit.Test;
import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;

public class XPathTest
{
 @Test
 public void evaluatesAttributesAndElementText() throws Exception
 {
  KXmlParser parser=new KXmlParser();
  // The text surrounds a child element, so the expected "Scanner tool" shows the child's text is
  // left out.
  parser.setInput(new StringReader("<app name=\"scan\">Scanner<id>7</id> tool</app>"));
  Document document=new Document();
  document.parse(parser);
  Element app=document.getRootElement();
  XPath xpath=XPathFactory.newInstance().newXPath();

  assertEquals("scan",xpath.evaluate("@name",app));
  // A missing attribute yields null, not an empty string.
  assertNull(xpath.evaluate("@version",app));
  // the path markers are hidden here, so any other expression reads the element's own text
  assertEquals("Scanner tool",xpath.evaluate("title",app));
 }
}
