package melvovio.xmilinker;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

import melvovio.xmiparser.XmiFile;
import melvovio.xmiparser.XmiParser;
import melvovio.xmiparser.XmiReference;

/**
 * This is the main program for the linker application. It is an
 * abstract class; subclasses provide the factory implementation.
 */
public abstract class XmiLinkerMain {
    
    //--------------------------------------------------------------------------
    //  D E B U G G I N G
    //--------------------------------------------------------------------------
    protected void println(String s) {
        // Debug output is dropped when no stream was given.
        if(debug_!=null) debug_.println(s);
    }
    
    private PrintStream debug_;
    

    //--------------------------------------------------------------------------
    //  I N I T I A L I Z A T I O N
    //--------------------------------------------------------------------------
    protected XmiLinkerMain(File target,
                            XmiLinkerReport report,
                            XmiLinkerFactory factory) 
    {
        outputFile_ = target;
        report_ = report;
        factory_ = factory;
    }
    
    protected XmiLinkerMain(File target, 
                            XmiLinkerReport report, 
                            XmiLinkerFactory factory, 
                            PrintStream debug) 
    {
        outputFile_ = target;
        report_ = report;
        factory_ = factory;
        debug_ = debug;
    }

    protected ArrayList inputFiles_ = new ArrayList();
    protected File outputFile_;
    protected XmiLinkerReport report_;
    protected XmiLinkerFactory factory_;

    
    //--------------------------------------------------------------------------
    //  M A I N    F E A T U R E S
    //--------------------------------------------------------------------------
    
    /**
     * Add a file to the linker. The file may be compressed or not.
     */
    public void addInputFile(String name) {
        addInputFile(new XmiFile(name));
    }
    
    /**
     * Add a file to the linker. The file may be compressed or not.
     */
    public void addInputFile(XmiFile file) {
        inputFiles_.add(file);
        // The order of addition becomes the file index assigned in fixModels and the order in
        // which models are merged.
        report_.addLinkerInputFile(file);
    }
    
    /**
     * Runs the linker: loads the models, fixes their ids, links the
     * externals, merges the models and writes the result.
     */
    public void run() throws IOException {
        // The report is opened before every stage and closed after them, also when an Exception
        // was caught.
        report_.open();
        try {
            report_.start();
            // Each stage runs only if the previous one succeeded; output is written only when
            // linking completed.
            if(loadModels()) {
                report_.reportLinking();
                fixModels();
                if(linkElements()) {
                    mergeModels();
                    writeResult();
                    report_.end();
                    println("ok");
                } else {
                    println("linking failed");
                }
            } else {
                println("loading failed");
            }
        } catch(Exception e) {
            e.printStackTrace(System.err);
            // Exceptions are reported, not rethrown, so run returns normally after a failure.
            report_.reportException(e);
        }
        report_.close();
            
    }
    
    private static void wait_for_key() throws IOException {
        System.err.print(">");
        System.in.read();
    }
    
    /**
     * parses all input files, stops at the first file that fails
     * or has an unsupported XMI version
     */
    protected boolean loadModels() {
        // expected XMI version
        String xmiVersion = factory_.getXmiVersion();
        // Stays false when there are no input files, so an empty input list counts as failed
        // loading.
        boolean ok = false;
        
        report_.beginLoading();
        // set up various used objects
        XmiParser parser = factory_.createParser();
        for(int i=0; i<inputFiles_.size(); i++) {
            report_.reportFileLoading(i);
            XmiLinkerModel model;
            try {
                // parse the next file
                XmiFile xmiFile = (XmiFile)inputFiles_.get(i);
                XmiLinkerElement xmiRoot = 
                    (XmiLinkerElement)parser.parse(xmiFile.getInputStream());
                // check xmi version
                if(xmiRoot.element().hasAttribute("xmi.version")) {
                    String verAttr = xmiRoot.element().getAttribute("xmi.version");
                    if(!verAttr.equals(xmiVersion)) {
                        println("unsupported XMI version: "+verAttr);
                        // endLoading is called before the failure report on every early exit, as
                        // on the normal path.
                        report_.endLoading();
                        report_.reportUnsupportedXmiVersion(verAttr);
                        return false; // unsuccessful
                    }
                }
                
                // create model instance
                model = factory_.createLinkerModel(xmiRoot);
                models_.add(model);
                ok = true;
            } catch(Exception e) {
                e.printStackTrace(System.err);
                report_.endLoading();
                report_.reportException(e);
                return false; // unsuccessful
            }
        } 
        report_.endLoading();
        return ok;
    }
    protected ArrayList models_ = new ArrayList();
    
    /**
     * all ids in all models must be unique;
     * conflicting ids are given new ones.
     * Also sets the file index of each model.
     */
    protected void fixModels() {
        println("checking IDs");
        allIds_ = new Hashtable();
        for(int i=0; i<models_.size(); i++) {
            XmiLinkerModel model = (XmiLinkerModel)models_.get(i);
            // The file index equals the model's position in inputFiles_.
            model.linkerRoot().setFileIndex(i);
            // allIds_ is shared by all models, so ids of earlier models are kept and clashing ids
            // of later models are renamed.
            model.prepare(allIds_);
        }
        
    }
    protected Hashtable allIds_;
    
    /**
     * creates a DOM document and an element
     * copies the content of all elements in this document
     */
    protected void mergeModels() throws Exception {
        println("merging models");
        // create an empty document
        document_ = factory_.createDomDocument();
        // copy content of XMI element
        root_ = factory_.createLinkerElement(document_.getDocumentElement(),null);
        // The merged root is created by the linker, so it gets the new-element index.
        root_.setFileIndex(XmiLinkerElementImp.NEW_ELEMENT_INDEX);
        // Models merge in input order; because mergeAttributes keeps existing values, the first
        // model's root attributes win.
        for(int i=0; i<models_.size(); i++)
            root_.mergeXmiRoot(((XmiLinkerModel)models_.get(i)).linkerRoot());
    }
    protected Document document_;
    protected XmiLinkerElement root_;
    
    /**
     * creates a transformer and performs the transformation
     * writes the result to the output file
     */
    protected void writeResult() throws Exception {
        println("writing result");
        TransformerFactory tfactory = TransformerFactory.newInstance();
        Transformer transformer = tfactory.newTransformer();
        // A transformer with no stylesheet copies the merged document unchanged into the output
        // file.
        transformer.transform(new DOMSource(document_.getDocumentElement()),
                              new StreamResult(outputFile_));
    }

    
    protected boolean linkElements() {
        ArrayList warnings = new ArrayList();
        ArrayList errors = new ArrayList();
        boolean allLinked = true;

        // Every element of every model is visited, in Hashtable order rather than file order.
        Collection elements = allIds_.values();
        println("processing "+elements.size()+" elements");
        HashMap resolved = new HashMap();
        for(Iterator iter = elements.iterator(); iter.hasNext();) {
            XmiLinkerElement external = (XmiLinkerElement)iter.next();
            if(external.isExtern()) {
                String qn = external.qualifiedName();
                // Successful resolutions are cached by qualified name, so each name is searched
                // only once.
                XmiLinkerElement target = (XmiLinkerElement)resolved.get(qn);
                if(target==null) {
                    List targets = findTargets(elements,qn);
                    // Exactly one non-external target is required; none gives a warning and leaves
                    // the external in place, more than one is an error that stops linking.
                    if(targets.size()==1) {
                        target = (XmiLinkerElement)targets.get(0);
                        resolved.put(qn,target);
                        link(external,target,warnings);
                        continue;
                    } else if(targets.size()<1) {
                        warnings.add(report_.createUnresolvedExternalWarning(external));
                        continue;
                    } else {
                        // Ambiguous names are not cached, so every external with that name
                        // searches and reports again.
                        errors.add(report_.createMultipleDefinitionsError(external,targets.size()));
                        allLinked = false;
                        continue;
                    }
                } else {
                    link(external,target,warnings);
                }
            }
        }
        
        // --- Report errors and warnings -----------------------------------------
        report_.reportErrors(errors);
        report_.reportWarnings(warnings);
        // Errors and warnings are reported before stopping, so a failed link still shows every
        // problem.
        if(!allLinked) return false;
        
        // --- Process the successfully linked externals --------------------------
        {
            ArrayList processMessages = new ArrayList();
            processResolvedExternals(processMessages);
            report_.reportMessages(processMessages);
        }
        
        return (errors.size()==0);
    }
    
    
    /**
     * Linear scan over all elements; a match needs an exact qualified name and must not be an
     * external.
     */
    private List findTargets(Collection elements, String qn) {
        ArrayList result = new ArrayList();
        Iterator iter = elements.iterator();
        while(iter.hasNext()) {
            XmiLinkerElement newMe = (XmiLinkerElement)iter.next();
            // look for target, it must be a non-external
            if(!newMe.isExtern() && newMe.qualifiedName().equals(qn)) {
                result.add(newMe);
            }
        }
        return result;
    }
    
    
    private void link(XmiLinkerElement external,
                      XmiLinkerElement target,
                      ArrayList warnings) {
        String extId = external.id();
        target.id();
        Collection extUsers = external.getReferences();
        // An external without users is only warned about and is not recorded as resolved, so
        // moveChildrenToTarget will still move it.
        if(extUsers.size()==0) {
            warnings.add(report_.createUnusedExternalWarning(external));
            return;
        }
        
        // Note that this method may get called twice for the same external!
        for(Iterator iter = extUsers.iterator(); iter.hasNext();){
            XmiReference user = (XmiReference)iter.next();
            // tricky! dont link stereotypedElements, instead delete reference
            if(user.parent().isStereotypeElementContainer()) {
                user.unlink();
            } else {
                user.setTarget(target);
            }
        }
        external.removeReferences();
        
        // Remember the resolved external for processResolvedExternals
        Pair p = new Pair(external,target);
        // Keyed by the external's id; linking the same id again replaces the earlier pair.
        resolvedExternalMap_.put(extId,p);
        
        // link the association ends as well
        if(external.isAssociation()) {
            // Only the first two association ends are paired, by position, so both lists need at
            // least two entries.
            List externalEnds = external.getAssociationEnds();
            List targetEnds = target.getAssociationEnds();
            
            link((XmiLinkerElement)externalEnds.get(0),
                 (XmiLinkerElement)targetEnds.get(0),
                 warnings);
            link((XmiLinkerElement)externalEnds.get(1),
                 (XmiLinkerElement)targetEnds.get(1),
                 warnings);
        }
        
    }
    
    protected HashMap resolvedExternalMap_ = new HashMap();
    
    /**
     * Each resolved external is processed once against its target, in HashMap order.
     */
    private void processResolvedExternals(ArrayList messages) {
        println("processing "
                +resolvedExternalMap_.values().size()+" externals");
        Iterator iter = resolvedExternalMap_.values().iterator();
        while(iter.hasNext()) {
            Pair pair = (Pair)iter.next();            
            pair.external().processResolvedExternals(pair.target(),
                                                     resolvedExternalMap_,
                                                     messages,
                                                     report_);
        }
    }
    
}
