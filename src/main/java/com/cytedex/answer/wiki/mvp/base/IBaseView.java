/*
 * A view receives its presenter through setPresenter, typed by the bound.
 */
package com.cytedex.answer.wiki.mvp.base;

public interface IBaseView<P extends IBasePresenter> {
    void setPresenter(P presenter);
}
