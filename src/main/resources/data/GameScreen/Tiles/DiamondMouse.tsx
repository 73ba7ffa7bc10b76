<tileset name="DiamondMouse" tilewidth="20" tileheight="20"><image source="DiamondMouse.png" width="40" height="40"/></tileset>
