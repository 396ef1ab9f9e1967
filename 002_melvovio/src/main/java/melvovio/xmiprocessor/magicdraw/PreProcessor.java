/*
 * Rewrites a parsed MagicDraw XMI model in place before linking. Under XMI.extensions, each
 * compartment holding xmi.value becomes an idref reference node wired into the model; under
 * XMI.content, the root model element is renamed to Data. process looks only at the root's direct
 * children, while convertCompartments recurses into nested elements.
 */
package melvovio.xmiprocessor.magicdraw;

import org.w3c.dom.Element;

import melvovio.xmiparser.XmiElement;
import melvovio.xmiparser.XmiFactory;
import melvovio.xmiparser.XmiModel;
import melvovio.xmiparser.XmiNode;
import melvovio.xmiparser.XmiNodeIterator;

public class PreProcessor {

    public static final String XMI10_MODEL = "Model_Management.Model";

    public static final String XMI11_MODEL = "UML:Model";

    public static void process(XmiModel model, XmiFactory factory) {

        XmiNodeIterator it = model.root().iterator();
        while (it.hasNext()) {
            XmiNode node = it.next();
            String tag = node.tagName();
            if (tag.equals("XMI.extensions")) {
                // create compartment reference
                convertCompartments(node, model, factory);
            } else if (tag.equals("XMI.content")) {
                // rename Model_Management.Model or UML:Model to Data
                renameRootModel(node);
            }
        }
    }

    /**
     * Find <compartment> nodes under given node and convert them. NOTE: we
     * implicitly assume that there are no <compartment> nodes inside
     * <compartment>!
     */
    private static void convertCompartments(XmiNode node, XmiModel model,
            XmiFactory factory) {
        XmiNodeIterator it = node.iterator();
        while (it.hasNext()) {
            XmiNode child = it.next();
            String tag = child.tagName();
            if (tag.equals("compartment")) {
                Element elem = child.element();
                // Only compartments still carrying xmi.value are converted. Conversion removes
                // that attribute, so restarting the iterator after each change skips nodes already
                // converted instead of looping.
                if (elem.hasAttribute("xmi.value")) {
                    // remove reference value
                    String xmiValue = elem.getAttribute("xmi.value");
                    elem.removeAttribute("xmi.value");
                    // add reference idref
                    elem.setAttribute("xmi.idref", xmiValue);
                    // create reference node
                    XmiElement parent = child.parent();
                    // The plain node is detached and replaced by a reference node built on the
                    // same DOM element, then added back to the same parent.
                    child.unlink();
                    child = factory.createReference(elem, parent);
                    parent.addChild(child);
                    // update model index and references
                    child.connectToTargets(model);
                    // re-init iterator
                    it = node.iterator();
                }
            } else if (child instanceof XmiElement) {
                convertCompartments(child, model, factory);
            }
        }
    }

    private static void renameRootModel(XmiNode node) {
        // The XMI 1.0 tag is tried first, then the XMI 1.1 tag. If neither is a direct child
        // element, only a warning is printed and the model stays unchanged.
        XmiNode model = node.getChildByTagName(XMI10_MODEL);
        if (model == null) {
            model = node.getChildByTagName(XMI11_MODEL);
        }
        if (model != null && model instanceof XmiElement) {
            ((XmiElement) model).setName("Data");
        } else {
            System.err
                    .println("MagicDraw preprocessor: cannot find MagicDraw root model");
        }
    }
}
