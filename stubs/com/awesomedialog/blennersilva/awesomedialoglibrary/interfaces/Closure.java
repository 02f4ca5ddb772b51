// Stand-in for AwesomeDialog's Closure (blennersilva), which Maven does not serve.
package com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces;

public interface Closure {
    void exec();
}
