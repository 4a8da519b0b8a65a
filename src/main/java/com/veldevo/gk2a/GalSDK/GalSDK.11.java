package com.veldevo.gk2a.GalSDK;

public class GalSDK implements Runnable {
    // ---------------------------------------------------------------
    // Class-static state (one copy for all instances)
    private static String[]   galText;  // gal text array
    private static int[]      _v = new int[160];
    protected static String[] _s = new String[12];
    private static String[][] galTextAll;
    private static String     siteJumpURL;            // ジャンプ先URL
    private static String     authMessage;            // 認証中の文字列

    // Shared state
    public int[]      _gv;
    public String[]   _gs;
    public String[][] _gss;

    // ---------------------------------------------------------------
    // !!! Config String !!!
    /**ジャンプ先サイトURL設定*/
    public final void setJumpURL( String url ) { siteJumpURL = url; }

    /**認証中の文字列設定*/
    public final void setAuthMessage( String msg ) { authMessage = msg; }

    /** テキスト設定(既存の配列長の分だけコピーする)*/
    public final void setGalText( String[] ss ){
        galText = new String[ galText.length ];
        for( int i=0; i<galText.length; i++ ){
            galText[i] = ss[i];
        }
    }

    /** 指定ギャルの全テキスト設定*/
    public final void setGalAllText( String[] ss, int i ){
        galTextAll[ getGalIndex(i) ] = null;
        galTextAll[ getGalIndex(i) ] = ss;
    }

    /** メッセージ描画実行を取得 */
    protected final int actMessageGet(){ return _v[70]; }


    /**
     * クイックメッセージフラグ設定
     */
    protected final void qickMesFlagSet( int flag ){ _v[108] = flag; }    

    /** カーソル最大値を設定　*/
    protected final void setCursorMax( int length ){ _v[66] = length; }

    /** メッセージ間の空き広さ設定*/
    protected final void setMesSpaceY( int space ){ _v[157] = space; }
	
    /**
     * ポイント使用選択
     * 
     * @param uuid		UUID
     * 
     * @return サーバの戻り値 0:使用なし 
     */
    protected final int PointUseData( String uuid ){


    	setSoftKey( 0,"    " );
    	setSoftKey( 1,"    " );
    	_v[103] = 0;	// _v[103]: イベント状態

    	do{
			
			try{
				waitTime();
				keyUpdate();
				
				switch( _v[103] ){
				case 0:	// 初期化
							
					setMessageFont(0);
					
					setMessage( _loadString( getText(0) ), 
							120, 200, 0, 
							0,4, false ,true );
                      
					_v[103] = 1;
					// fall through
				case 1:	// メッセージ表示
					if( actMessage() >= 1 ){
						
						checkGalData(false);
						
						httpConnect( 
							getText(171) + _v[117] + "&gal_id=" + _gv[18] + "&suid=" + uuid
						);
                        
						_v[103] = 2;
					}
                    
					break;
				case 2:	// 通信中・通信確認
					// 通信メッセージ表示
					setMessage( 
							_loadString( getText(0) ), 
							120, 200, 0, 
							0,4,true,true 
					);
					actMessage();
					
					// 通信が完了したか?
					if( !httpNowConnect() ){

						// エラーが発生したか?
						Exception e = httpGetError(); // エラーがないか調べる
						if( e != null ){ // エラーが発生
							_v[103] = 10;
						}else{ // エラーが発生していないので受信したデータを保存
							_s[ 6 ] = httpGetString();
							_v[103] = 3;
						}
					}
					break;
                    
				case 3:	// extract_end
                        
					String ret_str = _s[ 6 ];
               
					GalSDK.oput("ret_str = "+ret_str);
                
					int ret_code = Integer.parseInt( ret_str.substring(0, ret_str.indexOf("\n") ));
                
					ret_str = ret_str.substring(ret_str.indexOf("\n")+1);
                
					_gs[ 4 ] = ret_str.substring(0,ret_str.indexOf("\n"));
                
					GalSDK.oput("GS_POINT_USE_MESSAGE = "+  _gs[ 4 ] + "  ret="+ret_code);

					if( _gs[ 4 ] == null){
						ret_code = 0;
					}
                    
					return ret_code;
					
				case 10:	// 通信エラー
					// エラーリトライ
					_v[103] = 11;
					setSoftKey( 1,"戻る" );
					setSoftKey( 0,"    " );
                    
					setMessage( 
							getText(14), 
							2, 0, 4, 
							false 
					);
					// fall through
				case 11:	// エラーリトライ	
                    
					if( actMessage() == 1 ){
                          
						if( getKeyTrg( 40960 ) ){ // カーソル移動キー
							setCursor(1 - getCursor());
							setSE( _v[126] );
                            
						}else if( getKeyTrg( 65536 ) ){ // 決定キー
							if( getCursor() == 0 ){
								setSE( _v[156] );
								_v[103] = 0;
								setSoftKey( 0,"    " );
							}else{
								setSE( _v[126] );
                            	
								return 0;
							}
						}else if( getKeyTrg( 262144 ) ){ // ソフトキー
                            
							oput("sdk_soft1 07");
                            
							setSE( _v[126] );
							return 0;
						}
					}

					break;
                    
				}
                  
				if( _gv[26] <= 1 ){
					drawTitle(1);
				}else{
					drawSearchBg( _gv[26] );
				}
				drawMessage();
                
				// 画面の描画
				repaint();
				serviceRepaints();
				  
				//音楽更新  
				soundUpdate();
				  
			}
			catch ( Exception e) {_v[103] = 10; oput("Werror = "+e);}
                
		}while(true);
		
	}

    /**************************************************************************/
    /**
     * 過去のDL状況の確認
     * 
     * @param uuid		UUID
     * 
     * @return サーバの戻り値 -1:中止
     */
    protected final int DownloadCheckData( String uuid ){
         
    oput("set_free_soft_003");
        
    setSoftKey( 0,"    " );
    setSoftKey( 1,"    " );
        
    _v[103] = 0;	// _v[103]: イベント状態
    
    do{
    
        try{
            waitTime();
            keyUpdate();
      
            switch( _v[103] ){
            case 0:			//過去にDL済みか確認・イベント初期化
                
            oput("過去にDL済みか確認します start");
                
            setMessageFont(0);
                
            setMessage( 
            	_loadString( getText(0) ), 
            	120, 200, 0, 
                0, 4,false, true 
            ); 
                    
            _v[103] = 1;
            // fall through
            case 1:			//メッセージ表示
                
            if( actMessage() >= 1 ){ 
                
            	checkGalData(false);
                
				String httpPass = getText(170) + _v[117] + "&gal_id="+_gv[18]+"&suid="+uuid;
	
                httpConnect( httpPass 
                );
                    
                _v[103] = 2;
                
            }
                
            break;
            case 2:			//通信中･受信確認
    
            // 通信メッセージ表示
            setMessage( 
            	_loadString( getText(0) ),
            	120, 200, 0, 
            	0, 4,true, true 
            );
                
            actMessage();
                
            // 通信が完了したか?
            if( !httpNowConnect() ){
                
            	// エラーが発生したか?
            	Exception e = httpGetError(); // エラーがないか調べる

            	if( e != null ){ // エラーが発生
		     		_v[103] = 10;
            	}else{ // エラーが発生していないので受信したデータを保存
		
		     		_s[ 6 ] = httpGetString();
            		_v[103] = 3;
            	}
            }
            break;
                
            case 3:	// extract_end
                  
            String ret_str = _s[ 6 ];
                  
            oput("0000 S_RETERN_STRING = "+_s[ 6 ]);
                        
            int ret_code = Integer.parseInt( ret_str.substring(0, ret_str.indexOf("\n") ));
                        
            ret_str = ret_str.substring(ret_str.indexOf("\n")+1);
                         
            _gs[ 5 ] = ret_str.substring(0,ret_str.indexOf("\n"));
                        
            ret_str = ret_str.substring(ret_str.indexOf("\n")+1);
                        
            _gv[ 36 ] = Integer.parseInt( ret_str.substring(0,ret_str.indexOf("\n")) );
                         
            // チケットの数
            GalSDK.oput("GS_AUTHCHECK_GAL_NAME = "+  _gs[ 5 ] + "  ret = "+ret_code + "  チケットの数=" + _gv[ 36 ] );
                     
            // 通信エラーか?
            if( ret_code != 0 ){
                return ret_code;  	
            }     
            else{ 
                     
            	oput("通信エラーということで 01");
                _v[103] = 10;
            }
            // fall through
            case 10:	// 通信エラー
                
            // エラーリトライ
            _v[103] = 11;
            setSoftKey( 1,"戻る" );
            setSoftKey( 0,"    " );
        
            setMessage( 
            		getText(14), 
            		2, 0, 4, 
            		false 
            );
            // fall through
            case 11:	// エラーリトライ
        
            if( actMessage() == 1 ){
            
            	if( getKeyTrg( 40960 ) ){ // カーソル移動キー
            	
            		setCursor(1 - getCursor());
            		setSE( _v[126] );
                
            	}else if( getKeyTrg( 65536 ) ){ // 決定キー
                  
            		if( getCursor() == 0 ){
            			setSE( _v[156] );
            			_v[103] = 0;
            			setSoftKey( 0,"    " );
            		}else{
            			setSE( _v[126] );
            	       
            			oput("ret="+ -1);
            	        
            			return -1;
            		}
                  
                
            	}else if( getKeyTrg( 262144 ) ){ // ソフトキー
            	    
            		oput("sdk_soft1 06");
            	   
            		setSE( _v[126] );
            	             
            		oput("ret="+ -1);
            	    
            		return -1;
            	}
            }
    			  
            break;
            default:
            oput("err 000");
            break;
            }
                
            if( _gv[26] <= 1 ){
            	drawTitle(1);    
                
            }else{
            	drawSearchBg( _gv[26] );
            }
            
            drawMessage();
            
            // 画面の描画
            repaint();
            serviceRepaints();
            
            //音楽更新  
            soundUpdate();
            
        }
        catch ( Exception e) {_v[103] = 10; oput("Werror = "+e);}
    }while(true);
    }
    /**************************************************************************/
    /**
     * 配信リストの受け取り
     */
    protected final boolean GalAppListDataDownload( String currentVersion ){
    
        setSoftKey( 0,"    " );
        setSoftKey( 1,"    " );
       _v[103] = 0;	// _v[103]: イベント状態
    
       do{
       
    	   try{
       
    		   waitTime();
    		   keyUpdate();
      
    		   switch( _v[103] ){
    		   case 0:				//イベント初期化
                
    			   setMessageFont(0);
    			   // メッセージウィンドウ表示
    			   setMessage( _loadString( getText(0) ), 
    				       120, 200, 0, 
    				       0, 4,false, true 
    			   );
                    
    			   _v[103] = 1;
    			   // fall through
    		   case 1:				//メッセージ表示
               
    			   if( actMessage() >= 1 ){ 
    			   
    				   checkGalData(false);
				
    				   httpConnect( 
    					   getText(33) + _v[117] +"&gal_id="+_v[106]+ "&kugiri="+ 10 +"&version="+ currentVersion
    				   );
                    
    				   _v[103] = 2;
    			   }
                
    			   break;
    			   				
    		   case 2:				//通信中・受信確認
    			   // 通信メッセージ表示
    			   setMessage( _loadString( getText(0) ), 
    				       120, 200, 0, 
    				       0, 4,true, true 
    			   );
                
    			   actMessage();
                
    			   // 通信が完了したか?
    			   if( !httpNowConnect() ){
                
    				   // エラーが発生したか?
    				   Exception e = httpGetError(); // エラーがないか調べる
    				   if( e != null ){ // エラーが発生
    					   _v[103] = 10;
    				   }else{ // エラーが発生していないので受信したデータを保存
               
    					   _s[ 6 ] = httpGetString();
    					   _v[103] = 3;
    				   }
    			   }
    			   break;
                
    		   case 3:				//extract_end
    			   			   	
    			   String ret_str = _s[ 6 ];

    			   // 先頭行は読み飛ばす
    			   ret_str = ret_str.substring(ret_str.indexOf("\n")+1);
    			   
    			   _gv[ 21 ] = Integer.parseInt( ret_str.substring(0, ret_str.indexOf("\n") )); 
                         
    			   ret_str = ret_str.substring(ret_str.indexOf("\n")+1);
    			   
    			   _gss[ 7 ] = new String[ _gv[ 21 ] ];
                        
    			   for( int i=0; i<_gv[ 21 ]; i++ ){ 
    				   _gss[ 7 ][i] =  ret_str.substring(0, ret_str.indexOf(','));   
    				   if( _gss[ 7 ][i] == null ) break;
                        
    				   ret_str = ret_str.substring(ret_str.indexOf(',')+1);
    			   }
                             
    			   ret_str = ret_str.substring(ret_str.indexOf("\n")+1);
                   
    			   // 10件ごとに1行
    			   int align = _gv[ 21 ] / 10;
                   
    			   if( _gv[ 21 ] % 10 > 0 )align++;
                   
    			   _gss[ 8 ] = new String[align];
                   
    			   for( int i=0; i<align; i++ ){ 
    				   _gss[ 8 ][ i ] =  ret_str.substring(0,ret_str.indexOf('\n'));
                        
    				   if( _gss[ 8 ][ i ] == null ){
    					   oput("nullでした.."); break;
    				   }
    				   oput("sdk GSS_DL_GAL_APP_NAME["+i+"] = "+ _gss[ 8 ][ i ] );
    				   ret_str = ret_str.substring(ret_str.indexOf('\n')+1);
    			   }
    			   return true;
    			   				
    		   case 10:			//通信エラー
    			   // エラーリトライ
    			   _v[103] = 11;
    			   setSoftKey( 1,"戻る" );
    			   setSoftKey( 0,"    " );
               
    			   setMessage( getText(14),
    			   	2, 0, 4, 
    			   	false 
    			   );
    			   // fall through
    		   case 11:			//エラーリトライ
    			   if( actMessage() == 1 ){
                     
    				   if( getKeyTrg( 40960 ) ){ // カーソル移動キー
    				   	setCursor(1 - getCursor());
    				   	setSE( _v[126] );
                
    				   }else if( getKeyTrg( 65536 ) ){ // 決定キー
    					   if( getCursor() == 0 ){
    						   setSE( _v[156] );
    						   _v[103] = 0;
    						   setSoftKey( 0,"    " );
    					   }else{
    						   setSE( _v[126] );
                            	
    						   return false;
    					   }
                    
                
    				   }else if( getKeyTrg( 262144 ) ){ // ソフトキー
                        
    					   oput("sdk_soft1 08");
                                
    					   setSE( _v[126] );
    					   return false;
    				   }
    			   }
    			   break;
    			   
    		   }
                  
               
    		   drawTitle(1);
                
    		   drawMessage();
                
    		   // 画面の描画
    		   repaint();
    		   serviceRepaints();
    		   
    		   //音楽更新  
    		   soundUpdate();
                  
    	   }
    	   catch ( Exception e) {_v[103] = 10; oput("Werror = "+e);}
    	   
       }while(true);
       	   
    }
    //**********************************************
    /** メッセージ状態を取得*/
    public final int getMessageState(){  return _v[70]; }
    /** クイックメッセージフラグのセット*/
    public final void setQuickMesFlag( int qickFlag ){ _v[108] = qickFlag; }
}
