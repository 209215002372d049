/*
 * Creates XPath evaluators; the private constructor leaves newInstance as the only way in, and
 * each newXPath call returns a new XPath.
 */
package ricoh.rxop.rxxml.xml.xpath;

/**
 * Creates XPath evaluators.
 */
public class XPathFactory
{
 private XPathFactory(){
 }
 public static XPathFactory newInstance(){
  return new XPathFactory();
 }
 public XPath newXPath(){
  return new XPath();
 }
}
