/*
 * Declares the WSDL access used by the J* wrappers and ShowWSDL: services keyed by QName, defined
 * types, Xerces schema models, lookups returning stsimulator Type values by QName or TypeEntry,
 * and the Axis symbol table that JService passes on to ports and bindings.
 */
package hu.dorrolia.minerva.wsdl;

import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axis.wsdl.symbolTable.DefinedType;
import org.apache.axis.wsdl.symbolTable.SymbolTable;
import org.apache.axis.wsdl.symbolTable.TypeEntry;
import org.apache.xerces.xs.XSModel;

import stsimulator.types.Type;

/**
 * WSDL document abstraction with additional functionalities
 */
public interface WSDLModel {

    String getTargetNamespace() throws Exception;

    Map<QName, JService> getServices();

    JService getService(String name) throws Exception;

    Map<QName, DefinedType> getAllDefinedTypes();

    XSModel[] getSchemaModels() throws Exception;

    Type getCreateSSMType(QName name) throws Exception;

    Type getCreateSSMType(TypeEntry entry) throws Exception;

    Map<QName, Type> getSSMTypes();

    SymbolTable getSymbolTable();

}
