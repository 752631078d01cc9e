/*
 * Base model whose constructor runs onInit before subclass fields are initialized.
 */
package app.mvp;

public abstract class BaseController implements BaseView{

    public BaseController(){
        onInit();
    }

    public void onInit(){

    }

    @Override
    public void onDestroy() {

    }
}
