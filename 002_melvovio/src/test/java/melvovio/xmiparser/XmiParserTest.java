/*
 * Parses examples/orders11.xmi before each test and checks the rules of the parsed tree. Elements
 * with xmi.idref become XmiReference nodes registered on their target, and setId carries those
 * references along. Names come in a qualified and a path form, and unlink differs from
 * unlinkOnlyFromDOM. Tests change the model, so they rely on the fresh parse.
 */
package melvovio.xmiparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import melvovio.umlparser.Main;

/**
 * The parser rules that the linkers rest on, on examples/orders11.xmi.
 */
public class XmiParserTest {

    private XmiModel model;

    @Before
    public void parse() throws Exception {
        model = Main.parseModel("../examples/orders11.xmi", true);
    }

    @Test
    public void createsReferencesForIdrefsAndConnectsThem() {
        XmiElement customer = model.searchElement("c1");
        // The type child of attribute a2 is the reference under test; iterator().next() takes the
        // first match.
        XmiNode reference = model.searchElement("a2").getChildByTagName("UML:StructuralFeature.type").iterator().next();
        assertTrue(reference instanceof XmiReference);
        assertFalse(customer instanceof XmiReference);
        assertTrue(customer.getReferences().contains(reference));
        // the extendedElement, the association end, and the attribute type
        assertEquals(3, customer.getReferences().size());
    }

    @Test
    public void setIdCarriesTheReferencesAlong() {
        model.searchElement("c1").setId("new");
        XmiNode reference = model.searchElement("a2").getChildByTagName("UML:StructuralFeature.type").iterator().next();
        // The reference now holds the new id without being looked up again, because it is tied to
        // the element object and not to the old id string.
        assertEquals("new", ((XmiReference)reference).idref());
        // The DOM attribute changes as well, so the written XMI agrees with the wrapper tree.
        assertEquals("new", model.searchElement("c1").element().getAttribute("xmi.id"));
    }

    @Test
    public void qualifiedNamesSkipUnnamedContainers() {
        XmiElement customer = model.searchElement("c1");
        // Only named ancestors give segments, from the model down, joined by "::".
        assertEquals("Shop::Common::Customer", customer.qualifiedName());
        // An unnamed element still gets its owner's name, with an empty last segment after the
        // final "::".
        assertEquals("Shop::Common::Customer::", customer.getChildByTagName("UML:Classifier.feature").qualifiedName());
        // Path names join tag names with "/" from the root, whether or not the elements are named.
        assertEquals("XMI/XMI.content/UML:Model", model.searchElement("m1").pathName());
    }

    @Test
    public void unlinkLeavesTheParentAndTheDomButUnlinkOnlyFromDomKeepsTheNode() {
        XmiElement order = model.searchElement("c2");
        XmiElement container = order.parent();
        int size = container.size();
        // Detaches only the DOM element: the wrapper parent keeps its child count.
        order.unlinkOnlyFromDOM();
        assertNull(order.element().getParentNode());
        assertEquals(size, container.size());

        XmiElement customer = model.searchElement("c1");
        XmiElement owner = customer.parent();
        // Removes the element from both the DOM and the wrapper parent; addChild then restores
        // both links.
        customer.unlink();
        assertNull(customer.element().getParentNode());
        assertFalse(owner.collectChildrenByTagName("UML:Class").contains(customer));
        owner.addChild(customer);
        assertSame(owner.element(), customer.element().getParentNode());
        assertTrue(owner.collectChildrenByTagName("UML:Class").contains(customer));
    }
}
