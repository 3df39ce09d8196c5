// Stand-in for the licence manager's context of a session.
package com.lanvebex.catjsystem.catjsylm;

public class CATLMContext
{
}
