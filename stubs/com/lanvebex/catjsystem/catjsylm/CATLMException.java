// Stand-in for the licence manager's checked exception.
package com.lanvebex.catjsystem.catjsylm;

public class CATLMException extends Exception
{
}
