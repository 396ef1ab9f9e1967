/*
 * Static helpers that convert WSDL operation types, direction strings and XML Schema or Java type
 * names into simulator values, plus four adders that copy map values into a
 * SymbolicTransitionSystem. The handler uses the converters while building messages and the adders
 * at the end of generation.
 */
package hu.dorrolia.minerva.wsdl.ssm;

import hu.dorrolia.minerva.wsdl.Constants;
import hu.dorrolia.minerva.wsdl.JOperation;

import java.util.Map;

import javax.wsdl.OperationType;
import javax.xml.namespace.QName;

import stsimulator.sts.InteractionVariable;
import stsimulator.sts.Message;
import stsimulator.sts.MessageKind;
import stsimulator.sts.Operation;
import stsimulator.sts.OperationKind;
import stsimulator.sts.SymbolicTransitionSystem;
import stsimulator.types.Type;

public class SSMHelper
{
	static public Operation getSSMOperation( JOperation joperation )
	{
		// Each of the four WSDL operation types maps to its simulator kind; any other value leaves
		// kind null, and the Operation is created with it.
		OperationType type = joperation.getType();
		OperationKind kind = null;
		if( type == OperationType.REQUEST_RESPONSE) 
			kind = OperationKind.REQUESTRESPONSE;
		else if( type == OperationType.ONE_WAY) 
			kind = OperationKind.ONEWAY;
		else if( type == OperationType.NOTIFICATION) 
			kind = OperationKind.NOTIFICATION;
		else if( type == OperationType.SOLICIT_RESPONSE) 
			kind = OperationKind.SOLICITRESPONSE;

		return new Operation( joperation.getName(), kind );
	}

	/**
	 * Returns -2 for anything other than "input" or "output"; the handler calls it only after
	 * rejecting other kinds.
	 */
	static public int getDirection( String direction )
	{
		if( direction.equals( "input" ) )
			return Constants.IN_MESSAGE;
		else if( direction.equals( "output" ) )
			return Constants.OUT_MESSAGE;
		else
			return -2;
	}

	/**
	 * Unlike getDirection, this also accepts "unobservable" and throws for any other string.
	 */
	static public MessageKind getMessageKind( String direction ) throws Exception
	{
		if( direction.equals( "input" ) )
			return MessageKind.INPUT;
		else if( direction.equals( "output" ) )
			return MessageKind.OUTPUT;
		else if( direction.equals( "unobservable" ) )
			return MessageKind.UNOBSERVABLE;
		else
			throw new Exception( "Unknown direction " + direction );
	}

	/**
	 * Accepts XML Schema local names and some Java names: "int" or "Integer" give
	 * "stsimulator.types.ST_Int", "double" gives ST_PseudoPosDouble; any other name, such as
	 * "long", throws.
	 */
	static public String getSSMClassName( String jsClassName ) throws Exception
	{
		String prefix = "stsimulator.types.";
		
		if( jsClassName.equals( "string" ) || jsClassName.equals( "String" ) )
			return prefix + "ST_String";
		else if( jsClassName.equals( "int" ) || jsClassName.equals( "Integer" ) )
			return prefix + "ST_Int";
		else if( jsClassName.equals( "positiveInteger" ) )
			return prefix + "ST_PosInt";
		else if( jsClassName.equals( "boolean" ) || jsClassName.equals( "Boolean" ) )
			return prefix + "ST_Boolean";
		else if( jsClassName.equals( "double" ) )
			return prefix + "ST_PseudoPosDouble";
		else
			throw new Exception( "Sorry, type " + jsClassName + " is not mapped yet" );
	}
	
	/**
	 * A new instance is created on every call through the class's no-argument constructor.
	 */
	static public Type getSSMSimpleType( String jsClassName ) throws Exception
	{
		String classname = getSSMClassName( jsClassName );
		Class cls = Class.forName( classname );
		return (Type)cls.newInstance();
 	}
	
	static public void addInteractionVariables(
		SymbolicTransitionSystem sts,
		Map<String,InteractionVariable> intvarMap )
	{
		// Values are added in the map's iteration order; with the handler's HashMaps that order is
		// not defined.
		for( InteractionVariable var : intvarMap.values() )
		{
			sts.addVariable( var );
		}
	}
	
	static public void addTypes( SymbolicTransitionSystem sts,
		Map<QName,Type> typeMap )
	{
		for( Type type : typeMap.values() )
			sts.addType( type );
	}
	
	static public void addMessages( SymbolicTransitionSystem sts,
		Map<String,Message> messageMap )
	{
		for( Message message : messageMap.values() )
			sts.addMessage( message );
	}

	static public void addOperations( SymbolicTransitionSystem sts, Map<String,Operation> operationMap )
	{
		for( Operation operation : operationMap.values() )
			sts.addOperation( operation );
	}
}
