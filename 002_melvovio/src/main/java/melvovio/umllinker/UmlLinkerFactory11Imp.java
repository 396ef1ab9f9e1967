/*
 * Gives the linker its element type for XMI 1.1: each element it is asked to create becomes a
 * UmlLinkerElement11Imp, and it reports version 1.1.
 */
package melvovio.umllinker;

import org.w3c.dom.Element;

import melvovio.xmilinker.XmiLinkerElement;
import melvovio.xmilinker.XmiLinkerFactoryImp;

public class UmlLinkerFactory11Imp extends XmiLinkerFactoryImp
{
    public XmiLinkerElement createLinkerElement(Element element, XmiLinkerElement parent)
    {
        return new UmlLinkerElement11Imp(element, parent, this);
    }

    public String getXmiVersion()
    {
        return "1.1";
    }
}
