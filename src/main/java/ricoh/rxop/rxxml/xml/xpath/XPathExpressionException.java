package ricoh.rxop.rxxml.xml.xpath;

/**
 * Thrown when a path expression cannot be evaluated.
 */
public class XPathExpressionException extends Exception
{
}
