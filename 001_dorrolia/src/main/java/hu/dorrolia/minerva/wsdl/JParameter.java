package hu.dorrolia.minerva.wsdl;

import javax.xml.namespace.QName;

public class JParameter {

    private String name;

    private QName typeName;

    /**
     * Constructs a new parameter.
     * 
     * @param name
     *            the name of the parameter
     * @param typeName
     *            the type of the parameter
     */
    public JParameter(String name, QName typeName) {
        this.name = name;
        this.typeName = typeName;
    }

    public String getName() {
        return name;
    }

    /**
     * "(NULL)" stands in for a missing type so printing never fails. getTypeQName returns the raw
     * null instead.
     */
    public String getTypeName() {
        if (typeName == null) {
            return "(NULL)";
        }
        return typeName.getLocalPart();
    }

    public String getTypeURI() {
        if (typeName == null) {
            return "(NULL)";
        }
        return typeName.getNamespaceURI();
    }

    public QName getTypeQName() {
        return typeName;
    }
}
